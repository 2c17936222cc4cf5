package dranodor.net.req.family.team;

import modulebase.net.req.MBaseReq;

/**
 * description: 取消预约订单
 */
public class TeamOrderCancelReq extends MBaseReq {

    public String service = "smarthos.serve.appointment.cancel";//    true    string 非空        服务key
    public String appointmentId;//    true    string  非空         预约id
    /**
     * A cancel needs both the appointment id and a reason.
     */
    public String cancelReason;//    true    string  非空         取消原因

}
