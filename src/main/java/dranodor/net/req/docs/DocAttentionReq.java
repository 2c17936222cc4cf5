package dranodor.net.req.docs;

import modulebase.net.req.MBaseReq;

/**
 * 关注、取消关注医生
 */
public class DocAttentionReq extends MBaseReq {
    public String service;
    public String docId;
}
