package modulebase.net.push;

import java.util.Map;

import modulebase.net.req.push.PushIdReq;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PushIdApi {
    @POST("./")
    Call<MBaseResult> submitPushId(@HeaderMap Map<String, String> header, @Body PushIdReq request);
}
