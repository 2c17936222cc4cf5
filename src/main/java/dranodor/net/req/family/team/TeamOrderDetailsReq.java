package dranodor.net.req.family.team;

import modulebase.net.req.MBaseReq;

/**
 * description: 服务详情
 */
public class TeamOrderDetailsReq extends MBaseReq {

    public String service = "smarthos.serve.appointment.detail";//    true    string 非空        服务key
    /**
     * This is the same kind of appointment id that the cancel request takes.
     */
    public String appointmentId;//    true    string  非空         预约id

}
