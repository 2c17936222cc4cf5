package mroom.net.req.home;

import modulebase.net.req.MBaseReq;

/**
 * desc   :首页广告
 */
public class HomeAdReq extends MBaseReq {
    public String service = "smarthos.system.adsetting.list";//	string	是	接口服务名
}
