package dranodor.ui.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 体检中心网页发来的待付订单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalPayBean implements Serializable {
    public String orderId;
    public String patId;
    public String content;
    public String fee;
}
