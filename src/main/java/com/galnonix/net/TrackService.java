package com.galnonix.net;

import com.galnonix.net.req.QueryLocationReq;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 轨迹服务：经网关查询实体（护士）的最新位置，obj 为轨迹服务返回的 JSON 文本
 */
public interface TrackService {
    @POST("./")
    Call<MBaseResultObject<String>> queryLocation(@HeaderMap Map<String, String> header, @Body QueryLocationReq request);
}
