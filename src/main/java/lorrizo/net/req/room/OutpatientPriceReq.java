/*
 * Request for the outpatient price of the booking identified by bookHosId.
 */
package lorrizo.net.req.room;

import modulebase.net.req.MBaseReq;

/**
 * 查询门诊价格
 */
public class OutpatientPriceReq extends MBaseReq {
    public String service = "smarthos.online.outpatient.price";
    public String bookHosId;
}
