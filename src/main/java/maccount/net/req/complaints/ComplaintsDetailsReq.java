/*
 * Request body asking for one complaint or suggestion's details by its id.
 */
package maccount.net.req.complaints;

import modulebase.net.req.MBaseReq;

/**
 * description：投诉详情页面
 */
public class ComplaintsDetailsReq extends MBaseReq {

    public String service = "smarthos.system.suggestion.detail";

    public String id;//投诉id
}
