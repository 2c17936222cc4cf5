package dranodor.net.manager.know;

import java.util.Map;

import dranodor.net.req.know.KnowReq;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.net.res.know.DocKnowRes;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface KnowApi {

    //板块
    @POST("./")
    Call<MBaseResultObject<DocKnowPlateRes>> plates(@HeaderMap Map<String, String> map, @Body KnowReq req);

    //列表
    @POST("./")
    Call<MBaseResultObject<DocKnowRes>> knows(@HeaderMap Map<String, String> map, @Body KnowReq req);

    //详情
    @POST("./")
    Call<MBaseResultObject<DocKnowRes>> detail(@HeaderMap Map<String, String> map, @Body KnowReq req);

    //点赞、收听
    @POST("./")
    Call<MBaseResultObject<Integer>> action(@HeaderMap Map<String, String> map, @Body KnowReq req);
}
