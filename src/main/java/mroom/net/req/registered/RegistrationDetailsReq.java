package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * desc   :挂号详情
 */
public class RegistrationDetailsReq extends MBaseReq {
    public String service = "smarthos.online.outpatient.details";//	string	是	接口服务名
    public String id;//	string	是	订单id
}
