package dranodor.net.req.docs;

import modulebase.net.req.MBaseReq;

/**
 * 扫医生二维码查医生 id
 */
public class DocIDReq extends MBaseReq {
    public String service = "smarthos.user.doc.qrcode";
    public String qrcodeval;
}
