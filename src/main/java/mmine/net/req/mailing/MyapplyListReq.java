package mmine.net.req.mailing;

import modulebase.net.req.MBaseReq;

/**
 * 我的邮寄申请单列表
 */
public class MyapplyListReq extends MBaseReq {
    public String service = "smarthos.medical.record.send.apply.list";
}
