/*
 * Request made only of string ids, service included, with no defaults, so every field is null
 * until assigned.
 */
package mhos.net.req.registered;

import modulebase.net.req.MBaseReq;

public class OrderReq extends MBaseReq {
    public String service;
    public String orgid;
    public String patientid;
    public String patid;
    public String numid;
    public String patvisitid;
    //患者号
    public String patnumid;
}
