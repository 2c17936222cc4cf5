package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

public class HosKey extends MBaseReq {
    private static final long serialVersionUID = 1L;

    public String service = "smarthos.third.authorization.code.get.v2";
    /**
     * userType is preset to "PAT"; the book ids, userId and compatId may stay null.
     */
    public String userType = "PAT";
    public String bookHosId;//非必传   预约医院ID
    public String bookDeptId;//非必传   预约科室ID
    public String bookDocId;//非必传   预约医生ID
    public String userId;//非必传   当前登陆用户ID
    public String compatId;//非必传   crm 积分项目适配id
}
