package brirolin.net.req.evaluate;

import modulebase.net.req.MBaseReq;

/**
 * 网络诊间订单评价：count 为评分，info 为评价内容
 */
public class MEvaluateReq extends MBaseReq {
    public String service = "smarthos.online.outpatient.evaluate";
    public String orderId;
    public String orderState;
    public String info;
    public String count;
}
