package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * desc   : 出诊科室请求
 */
public class DeptDocReq extends MBaseReq {

    public String service= "smarthos.yygh.ApiDoctorService.pblist";//	string	是	接口服务名

    public String deptId;//	string	是	科室id

    public String hosId;//	string	是	医院id

    public String date;//	string	是	日期,空传""

    public String wlmzState;//	string	是	远程门诊状态

    /**
     * isPb is preset to "0". wlmzState, isSspb and date start null, and date takes "" when unused.
     */
    public String isPb="0";//	string	是	排班参数

    public String isSspb;//	string	是	是否是立即分诊

    public String orgid;//	string	是	机构id
}
