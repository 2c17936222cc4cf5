package dranodor.net.req.know;

import modulebase.net.req.MBasePageReq;

/**
 * 名医知道：板块、列表（按板块、医生或关键字）、详情、点赞、收听
 */
public class KnowReq extends MBasePageReq {
    public String id;
    public String moduleId;
    public String docId;
    public String keyword;
}
