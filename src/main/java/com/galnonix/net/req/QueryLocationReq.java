package com.galnonix.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 最新轨迹点查询：网关按 requestUrl 把 params 转给轨迹服务
 */
public class QueryLocationReq extends MBaseReq {
    public String requestUrl;
    public ParamsReq params;

    public QueryLocationReq() {
        service = "smarthos.track.latestpoint";
    }
}
