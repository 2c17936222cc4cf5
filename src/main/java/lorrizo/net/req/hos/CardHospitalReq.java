/*
 * Request for the hospitals found for a patient, keyed by patid and patvisitId, with a preset
 * service identifier.
 */
package lorrizo.net.req.hos;

import modulebase.net.req.MBaseReq;

/**
 * 搜索就诊人医院
 *
 */
public class CardHospitalReq extends MBaseReq {
    private static final long serialVersionUID = 1L;
    public String service = "smarthos.yygh.ApiPlatBaseService.areaHosList";
    public String patid;
    public String patvisitId;  //卡id横线去掉
}
