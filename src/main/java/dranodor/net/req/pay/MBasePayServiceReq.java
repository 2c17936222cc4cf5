package dranodor.net.req.pay;

import modulebase.data.MBasePayReq;

/**
 * description: 护理下单提交
 */
public class MBasePayServiceReq extends MBasePayReq {

    /**
     * Adds the nurse order service key and ids to the base payment request.
     */
    public String service = "smarthos.nurse.appointment.order.pay";
    public String id;  //true    string  非空    选中的服务的id
    public String biZType;  //true    string  非空    订单类型

}
