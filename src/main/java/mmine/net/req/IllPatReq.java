package mmine.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 就诊人列表（本人在前）
 */
public class IllPatReq extends MBaseReq {
    public String service = "smarthos.user.commpat.list";
}
