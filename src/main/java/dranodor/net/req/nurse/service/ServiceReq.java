package dranodor.net.req.nurse.service;

import modulebase.net.req.MBaseReq;

/**
 * 护士开通的护理服务
 */
public class ServiceReq extends MBaseReq {
    public String service = "smarthos.nurse.serve.doc.list";
    public String docId;
}
