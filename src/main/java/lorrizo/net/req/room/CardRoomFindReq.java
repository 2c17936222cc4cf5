package lorrizo.net.req.room;

import modulebase.net.req.MBaseReq;

/**
 * 查询就诊卡在医院的就诊信息（线上门诊）
 */
public class CardRoomFindReq extends MBaseReq {
    public String service = "smarthos.online.outpatient.card.find";
    public String bookHosId;
    public String commpatId;//就诊人id
    public String cardType;
    public String cardNo;
}
