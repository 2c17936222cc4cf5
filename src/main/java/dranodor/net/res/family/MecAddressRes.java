/*
 * Holds one administrative area level as returned by the server, with its direct child areas
 * listed in subSysArea.
 */
package dranodor.net.res.family;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 行政地址
 */

public class MecAddressRes extends MBaseReq {
    public String id;//主键
    public int areaLevel;//区域等级
    public String areaName;//区域名称
    public String superId;//上级id

    /**
     * Children use the flatter MecAddrAreaRes type, so this nesting goes only one level deep.
     */
    public List<MecAddrAreaRes> subSysArea;//子地区
}
