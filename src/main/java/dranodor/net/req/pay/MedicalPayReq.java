package dranodor.net.req.pay;

import modulebase.data.MBasePayReq;

/**
 * 体检订单支付
 */
public class MedicalPayReq extends MBasePayReq {
    public String service = "smarthos.medical.center.order.pay";
    public String orderId;
    public String patId;
    public String content;
}
