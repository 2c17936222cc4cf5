package lorrizo.net.res.express;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 药品配送记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExpressRes implements Serializable {
    public String id;
    public String invoiceNo;//发票号
    public String medicalRecordNo;//病案号
    public String compatName;
    public String shippingName;
    public String shippingMobile;
    public String areaName;
    public String shippingAddress;
    //WAIT 待配送 SHIPPING 配送中 COMPLATE 已确认收货
    public String shippingStatus;
    public String logisticsCompany;
    public String logisticsNo;

    public String getLogisticsCompany() {
        return logisticsCompany == null ? "" : logisticsCompany;
    }
}
