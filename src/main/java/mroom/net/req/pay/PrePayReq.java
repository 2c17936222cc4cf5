package mroom.net.req.pay;

import modulebase.net.req.MBaseReq;

/**
 * desc   :预支付
 */
public class PrePayReq extends MBaseReq{
    /**
     * service has no default, so the caller must set it or the request names no operation.
     */
    public String service; //服务名称

    public String orgid;//	string	是	机构id

    public String orderid	;//string	否	订单id

    public String patid	;//string	否	就诊人id

    public String numid	;//string	否	挂号单id

    public String patientid	;//string	是	就诊卡号

    public String patschid	;//string	否	排班id

    public String isWlmz	;//string	是	是否是远程门诊

    public String patvisitid;//	string	是	就诊id
}
