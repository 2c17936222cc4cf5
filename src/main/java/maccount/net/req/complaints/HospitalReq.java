/*
 * Paged request for the hospital list, adding only its service name.
 */
package maccount.net.req.complaints;

import modulebase.net.req.MBasePageReq;

/**
 * description 医院列表
 */
public class HospitalReq extends MBasePageReq {

    public String service = "smarthos.system.hos.list";
}
