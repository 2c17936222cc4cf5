package evnelia.net.res.prescriptions.contin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 续方记录数量：全部、申请中、已续方、已拒绝
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConPresCountRes implements Serializable {
    public int allCount;
    public int applyCount;
    public int continuationCount;
    public int cancleCount;
}
