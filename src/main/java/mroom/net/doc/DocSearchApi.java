package mroom.net.doc;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.doc.DocSearchReq;
import mroom.net.res.registered.YyghYyysVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 医生搜索api
 */
public interface DocSearchApi {
    @POST("./")
    Call<MBaseResultObject<YyghYyysVo>> searchDoc(@HeaderMap Map<String, String> header, @Body DocSearchReq req);
}
