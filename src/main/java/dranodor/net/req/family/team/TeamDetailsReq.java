package dranodor.net.req.family.team;

import modulebase.net.req.MBaseReq;

/**
 * description: 获取团队详情
 */
public class TeamDetailsReq extends MBaseReq {

    public String service = "smarthos.team.info.card";//    true    string 非空        服务key
    /**
     * Expects the team's encrypted id, not a plain one.
     */
    public String id;//    true    string  非空        团队加密id

}
