package mmine.net.task.plus;

import java.util.Map;

import mmine.net.req.plus.PlusReq;
import mmine.net.res.plus.DocPlusRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PlusApi {
    @POST("./")
    Call<MBaseResultObject<DocPlusRes>> plus(@HeaderMap Map<String, String> headers, @Body PlusReq request);
}
