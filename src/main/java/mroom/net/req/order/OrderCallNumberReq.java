package mroom.net.req.order;

import modulebase.net.req.MBaseReq;

/**
 * desc   :订单叫号
 */
public class OrderCallNumberReq extends MBaseReq {
    public String service = "smarthos.online.outpatient.calling.list";//	string	是	接口服务名
    public String[] onlineOutpatientIds;//	array	是	订单id
}
