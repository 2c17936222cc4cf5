/*
 * Request keyed by hospital, department and doctor id plus a type string; only service has a
 * default.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

public class DocWorkReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiDoctorService.yspbinfo";
    public String orgid;//  String	是	医院编号
    public String deptid;//  String	科室ID
    public String ysType;
    public String docId;
}
