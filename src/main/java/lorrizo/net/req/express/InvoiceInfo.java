package lorrizo.net.req.express;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.net.res.pat.IllPatRes;

/**
 * 缴费发票，及其配送信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InvoiceInfo implements Serializable {
    public String invID;
    public String invNo;//发票号
    public String invDate;
    public String admLoc;//科室
    public String totalAmount;
    public String invoiceCateDesc;//发票类别
    //-10 未分类 0 待缴费 1 检查检验 2 药品 3 检查检验及药品
    public Integer type;
    public IllPatRes pat;
    public String hosId;
    public String hosName;
    //配送信息
    public String shippingName;
    public String shippingMobile;
    public String shippingAddress;
    public String logisticsCompany;
    public String logisticsNo;

    public int getType() {
        return type == null ? -10 : type;
    }

    public String getInvoiceCateDesc() {
        return invoiceCateDesc == null ? "" : invoiceCateDesc;
    }

    public String getLogisticsCompanyStr() {
        return logisticsCompany == null ? "" : logisticsCompany;
    }

    public String getLogisticsNoStr() {
        return logisticsNo == null ? "" : logisticsNo;
    }
}
