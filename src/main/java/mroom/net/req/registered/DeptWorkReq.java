package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * desc   :科室数据
 */
public class DeptWorkReq extends MBaseReq{
    public String service = "smarthos.yygh.ApiDoctorService.ptpbinfo";//	string	是	接口服务名

    public String deptid; //String 是    科室id

    /**
     * Unlike DeptDocReq, isPb has no default here and stays null unless set.
     */
    public String isPb; //String 否    排班参数

    public String orgid;//	String 非空    机构id

    public String wlmzState;//	string	是	远程门诊状态

    public String isSspb;//	string	是	是否是立即分诊
}
