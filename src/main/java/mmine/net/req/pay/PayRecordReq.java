package mmine.net.req.pay;

import modulebase.net.req.MBasePageReq;

/**
 * 消费记录（分页）
 */
public class PayRecordReq extends MBasePageReq {
    public String service = "smarthos.user.pay.record.page";
}
