package mmine.net.req.mailing;

import modulebase.net.req.MBaseReq;

/**
 * 申请详情
 */
public class ApplyDetailsReq extends MBaseReq {
    public String service = "smarthos.medical.record.send.apply.detail";
    public String id;
}
