package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * desc   :预约签到
 */
public class OrderSignReq extends MBaseReq {
    public String service = "smarthos.online.outpatient.sign";//	string	是	接口服务名
    public String orderId;//	string	是	订单id
}
