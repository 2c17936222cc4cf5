package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * desc   :挂号支付
 */
public class MRoomRegistrationReq extends MBaseReq {
    private static final long serialVersionUID = 1L;

    public String service="smarthos.yygh.ApiyGHpaymentService.ghPayment";//	string	是	接口服务名
    /**
     * paymode is sent as "1" unless the caller overwrites it.
     */
    public String paymode="1";//	string	是	支付方式
    public String orderid;//	string	否	订单id
    public String orgid;//	string	否	机构id
}
