/*
 * Request carrying a hospital id and a department name, both null until assigned.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

public class HospitalOrderDeptsReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiDepartmentService.oneClassDepartmentList";
    public String orgid;
    public String deptName;
}
