package dranodor.net.res.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 体检订单下单结果；data 是支付参数（JSON 文本）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalPayRes implements Serializable {
    public boolean success;
    public String errMsg;
    public String data;
}
