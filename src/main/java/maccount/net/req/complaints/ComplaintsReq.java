/*
 * Paged request for the complaint list, adding only its service name.
 */
package maccount.net.req.complaints;

import modulebase.net.req.MBasePageReq;

/**
 * description ：我的投诉列表
 */
public class ComplaintsReq extends MBasePageReq {
    public String service = "smarthos.system.suggestion.page";
}
