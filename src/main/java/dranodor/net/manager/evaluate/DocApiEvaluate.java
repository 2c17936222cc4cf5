package dranodor.net.manager.evaluate;

import java.util.Map;

import dranodor.net.req.evaluate.EvaluateReq;
import dranodor.net.res.evaluate.EvaluateRes;
import dranodor.net.res.evaluate.EvaluateResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DocApiEvaluate {

    //医生、团队的评价（分页）
    @POST("./")
    Call<EvaluateResultObject<EvaluateRes>> fetchEvaluate(@HeaderMap Map<String, String> map, @Body EvaluateReq req);
}
