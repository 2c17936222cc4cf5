/*
 * Request carrying the identifiers used to bind a medical card at a hospital; unlike the other
 * requests here, it sets no service value itself.
 */
package lorrizo.net.req.hos;

import modulebase.net.req.MBaseReq;

/**
 * 绑定就诊卡
 *
 */
public class CardBoundReq extends MBaseReq {
    public String idcard;
    public String patvisitId;
    public String patid;//患者id
    public String orgid;
    public String medcardno;//卡号
    public String medcardtype;
    public String HosPatid;
    public String patientid;
}
