package brirolin.net.evaluate;

import java.util.Map;

import brirolin.net.req.evaluate.MEvaluateReq;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface EvaluateApi {

    @POST("./")
    Call<MBaseResultObject<MBaseResult>> evaluate(@HeaderMap Map<String, String> headMap, @Body MEvaluateReq request);
}
