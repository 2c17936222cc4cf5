package modulebase.net.captcha;

import java.util.Map;

import modulebase.net.req.code.CodeRestReq;
import modulebase.net.req.code.SysCommentReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.CaptchaVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ApiService {
    @POST("./")
    Call<MBaseResultObject<CaptchaVo>> getCaptcha(@HeaderMap Map<String, String> header, @Body CodeRestReq request);

    @POST("./")
    Call<MBaseResultObject<String>> getSysComment(@HeaderMap Map<String, String> header, @Body SysCommentReq request);
}
