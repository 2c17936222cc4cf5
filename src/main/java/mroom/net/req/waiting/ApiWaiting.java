/*
 * Retrofit interface that POSTs a WaitingsReq body to the "./" path relative to the base URL, with
 * the caller's headers, and returns a WaitingListRes call.
 */
package mroom.net.req.waiting;

import java.util.Map;

import mroom.net.res.waiting.WaitingListRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * desc   :候诊接口
 */
public interface ApiWaiting {
    @POST("./")
    Call<WaitingListRes> waiting(@HeaderMap Map<String, String> header, @Body WaitingsReq params);
}
