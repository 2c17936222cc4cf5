package dranodor.net.res.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 支付参数里的结果码
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalDataRes implements Serializable {
    public String code;
    public String msg;
}
