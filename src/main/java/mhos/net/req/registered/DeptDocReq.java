/*
 * Request keyed by hospital, department and date; isPb defaults to "0" while isSspb starts null.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

public class DeptDocReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiDoctorService.pblist";

    public String orgid;
    public String deptid;
    public String date;
    //当前医院是否是顺势功能
    public String isSspb;
    public String isPb = "0";
}
