/*
 * Request that asks for the certificate types offered when adding a patient, scoped by orgid.
 */
package lorrizo.net.req.cards;

import modulebase.net.req.MBaseReq;

/**
 * 添加就诊人证件类型
 *
 */
public class CardTypesReq extends MBaseReq {
    public String service = "smarthos.yygh.ApiPlatBaseService.selectCardType";
    public String orgid;
}
