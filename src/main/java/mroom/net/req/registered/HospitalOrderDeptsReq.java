package mroom.net.req.registered;

import modulebase.net.req.MBaseReq;

/**
 * desc   :一级科室列表
 */
public class HospitalOrderDeptsReq extends MBaseReq {

    public String service = "smarthos.yygh.ApiDepartmentService.oneClassDepartmentList";//	string	是	接口服务名

    /**
     * orgid starts null; the caller sets the institution before sending.
     */
    public String orgid;//	string	是	机构id
}
