package dranodor.net.req.card;

import modulebase.net.req.MBasePageReq;

/**
 * 医生相册（分页）
 */
public class DocAlbumsReq extends MBasePageReq {
    public String service = "smarthos.user.doc.album.page";
    public String docId;
}
