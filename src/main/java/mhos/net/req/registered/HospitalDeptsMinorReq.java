package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * 查询医院科室详细列表
 */
public class HospitalDeptsMinorReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiDepartmentService.minorList";
    public String deptcode;
}
