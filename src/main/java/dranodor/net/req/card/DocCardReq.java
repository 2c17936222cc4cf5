package dranodor.net.req.card;

import modulebase.net.req.MBaseReq;

/**
 * 医生名片：基本信息，或文章、咨询、名医知道
 */
public class DocCardReq extends MBaseReq {
    public String docId;
}
