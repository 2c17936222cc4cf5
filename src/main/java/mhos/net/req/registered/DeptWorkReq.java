/*
 * Request keyed by hospital and department with three flag strings, each null unless set; only
 * service has a default.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

public class DeptWorkReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiDoctorService.ptpbinfo";
    public String orgid;//     String	医院编号
    public String deptid;//    String	科室ID
    public String isPb;
    public String isSspb;
    public String wlmzState;
}
