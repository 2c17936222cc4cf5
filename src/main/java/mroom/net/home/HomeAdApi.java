package mroom.net.home;

import java.util.Map;

import information.net.res.SysAdSetting;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.home.HomeAdReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 首页广告api
 */
public interface HomeAdApi {
    @POST("./")
    Call<MBaseResultObject<SysAdSetting>> queryHomeAds(@HeaderMap Map<String, String> header, @Body HomeAdReq req);
}
