/*
 * Request body for the online consultation list, paged through MBasePageReq.
 */
package dranodor.net.req.docs;

import modulebase.net.req.MBasePageReq;

/**
 * description: 获取在线咨询列表
 */
public class DocOnlineReq extends MBasePageReq {

    public String service = "smarthos.consult.info.index";

}
