/*
 * Request body with service preset to the ad-setting list call, plus user type and ad layout.
 */
package veltera.net.req.physical;

import modulebase.net.req.MBaseReq;

/**
 * 主页
 */
public class PhysicalHomeReq extends MBaseReq {

    public String service = "smarthos.system.adsetting.list";
    public String userType;
    public String adLayout;
}
