package mroom.net.req.pay;

import modulebase.data.MBasePayReq;

/**
 * desc   :远程门诊挂号支付
 */
public class MBasePayImmediatelyReq extends MBasePayReq {


    /**
     * This uses the remote-outpatient payment service, not the ghPayment service in
     * MRoomRegistrationReq.
     */
    public String service="smarthos.yygh.ApiyGHpaymentService.wlmzGhPayment";//	string	是	接口服务名

    public String orderid;//	string	否	订单id

    public String orgid;
}
