package mmine.net.req.mailing;

import modulebase.net.req.MBaseReq;

/**
 * 取消申请
 */
public class ApplyCancelReq extends MBaseReq {
    public String service = "smarthos.medical.record.send.apply.cancel";
    public String id;
}
