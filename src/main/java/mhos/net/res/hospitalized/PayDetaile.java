package mhos.net.res.hospitalized;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 一笔预交金充值
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayDetaile implements Serializable {
    public String payAmount;
    public String payedTime;
}
