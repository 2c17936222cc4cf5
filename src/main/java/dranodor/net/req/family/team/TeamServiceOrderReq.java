package dranodor.net.req.family.team;

import modulebase.net.req.MBasePageReq;

/**
 * description:服务工单列表
 */
public class TeamServiceOrderReq extends MBasePageReq {

    /**
     * Paged list with no filter fields beyond the base paging ones.
     */
    public String service = "smarthos.serve.appointment.list";//    true    string 非空        服务key

}
