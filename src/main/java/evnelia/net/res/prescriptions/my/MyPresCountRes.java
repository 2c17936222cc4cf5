package evnelia.net.res.prescriptions.my;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 我的处方数量：全部、待处理、配送中、待自取
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyPresCountRes implements Serializable {
    public int allRecipeCount;
    public int waitHandleRecipeCount;
    public int waitReceivedRecipeCount;
    public int waitSelfTakeRecipeCount;
}
