package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * desc   :取消订单
 */
public class CancelOrderReq extends MBaseReq{
    public String service="smarthos.yygh.apiOrderService.cancel";//	string	是	接口服务名

    /**
     * orderid and orgid both start null and must be set before sending.
     */
    public String orderid;//	string	是	订单id

    public String orgid;//	string	是	机构id
}
