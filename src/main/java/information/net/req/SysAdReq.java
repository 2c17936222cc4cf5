package information.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 广告位列表
 */
public class SysAdReq extends MBaseReq {
    public String service = "smarthos.system.adsetting.list";
    public String userType;
    public String adLayout;
}
