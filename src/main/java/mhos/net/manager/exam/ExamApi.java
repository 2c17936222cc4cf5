package mhos.net.manager.exam;

import java.util.Map;

import mhos.net.req.exam.ExamDetailReq;
import mhos.net.req.exam.ExamListReq;
import mhos.net.res.exa.ExamDataRes;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 我的检查检验
 */
public interface ExamApi {
    @POST("./")
    Call<MBaseResultObject<ExamDataRes>> list(@HeaderMap Map<String, String> map, @Body ExamListReq req);

    @POST("./")
    Call<MBaseResultObject<ExamDataRes>> detail(@HeaderMap Map<String, String> map, @Body ExamDetailReq req);
}
