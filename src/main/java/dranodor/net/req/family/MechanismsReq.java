package dranodor.net.req.family;

import modulebase.net.req.MBasePageReq;

/**
 * description: 机构列表
 */
public class MechanismsReq extends MBasePageReq {

    public String service = "smarthos.serve.hos.list";
    /**
     * Required region code. Results are paged through the MBasePageReq fields.
     */
    public String areaCode; //true    string 非空    机构所在区域code码 @see 地区列表

}
