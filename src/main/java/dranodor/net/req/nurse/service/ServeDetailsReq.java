package dranodor.net.req.nurse.service;

import modulebase.net.req.MBaseReq;

/**
 * 护理服务详情
 */
public class ServeDetailsReq extends MBaseReq {
    public String service = "smarthos.nurse.serve.detail";
    public String id;
}
