package dranodor.net.req.family.team;

import modulebase.net.req.MBasePageReq;

/**
 * description: 签约游团队图文申请查询接口
 */
public class TeamConsultReq extends MBasePageReq {

    /**
     * The final consultTypeList below always sends TEAMPIC, so callers cannot change the list
     * type.
     */
    public String service = "smarthos.consult.team.pic.list.pat";//    true    string 非空        服务key
    //    consultTypeList    true    string  非空        咨询列表-TEAMPIC
    public final String consultTypeList = "TEAMPIC";
}
