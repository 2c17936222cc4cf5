package mhos.net.manager.guide;

import java.util.Map;

import mhos.net.req.guide.GuideComplicationReq;
import mhos.net.req.guide.GuideDeptsReq;
import mhos.net.req.guide.GuideSymptomReq;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.guide.SymptomDetailsRes;
import mhos.net.res.guide.SymptomRes;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 智能导诊
 */
public interface GuideApi {
    @POST("./")
    Call<MBaseResultObject<SymptomRes>> symptoms(@HeaderMap Map<String, String> map, @Body GuideSymptomReq req);

    @POST("./")
    Call<MBaseResultObject<SymptomDetailsRes>> complications(@HeaderMap Map<String, String> map, @Body GuideComplicationReq req);

    @POST("./")
    Call<MBaseResultObject<SymptomDeptRes>> depts(@HeaderMap Map<String, String> map, @Body GuideDeptsReq req);
}
