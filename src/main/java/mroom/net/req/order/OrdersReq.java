package mroom.net.req.order;

import modulebase.net.req.MBasePageReq;

/**
 * desc   :订单列表
 */
public class OrdersReq extends MBasePageReq{

    public String service="smarthos.yygh.apiOrderService.bookOrderList";//	string	是	接口服务名

    public String orderid;//	string	是	订单编号，空传 ""

    public String patid;//	string	是	就诊人id，空传 ""

    public String orderState;//	string	否	订单状态，空传全部

    public String id;//	string	否	用户id，空传全部

    /**
     * orderType is preset to "3", the value the field note gives for ordinary numbers.
     */
    public String orderType = "3";//	string	是	普通号传入3
}
