package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * desc   :订单详细
 */
public class OrderDetailsReq extends MBaseReq{
    public String service="smarthos.yygh.ApiDoctorService.orderByDdid";//	string	是	接口服务名

    /**
     * orderid and orgid both start null and must be filled before sending.
     */
    public String orderid;//	string	是	订单id

    public String orgid;//	string	是	医院id
}
