package lorrizo.net.req.room;

import modulebase.net.req.MBaseReq;

/**
 * 就诊人绑定医院账号（线上门诊）
 */
public class CardRoomBindReq extends MBaseReq {
    public String service = "smarthos.online.outpatient.card.bind";
    public String bookHosId;
    public String commpatId;//就诊人id
    public String cardType;
    public String cardNo;
}
