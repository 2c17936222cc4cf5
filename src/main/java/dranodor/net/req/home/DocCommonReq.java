/*
 * Request body for the recent doctors list; it carries only its service key.
 */
package dranodor.net.req.home;

import modulebase.net.req.MBaseReq;

/**
 * description: 最近的医生列表
 */
public class DocCommonReq extends MBaseReq {
    public String service = "smarthos.user.doc.list.lately";
}
