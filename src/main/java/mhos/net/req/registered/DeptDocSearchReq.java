/*
 * Request carrying a doctor name and hospital ids on the MBasePageReq base; every field except
 * service starts null.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBasePageReq;

public class DeptDocSearchReq extends MBasePageReq {
    public String service = "smarthos.yygh.ApiDoctorService.selectDocPbListByDocName";

    public String orgid;
    public String hosId;
    public String docname;
    public String issspb;
}
