package dranodor.net.req.family;

import modulebase.net.req.MBaseReq;

/**
 * description: 机构详情
 */
public class MecDetailsReq extends MBaseReq {

    public String service = "smarthos.system.hos.info.serve";
    /**
     * Required and must be non-null for the institution lookup.
     */
    public String hosId; // string non-null 机构id

}
