package mmine.net.task.pat;

import java.util.Map;

import mmine.net.req.IllPatReq;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface IllPatApi {
    @POST("./")
    Call<MBaseResultObject<IllPatRes>> queryIllPat(@HeaderMap Map<String, String> headers, @Body IllPatReq req);
}
