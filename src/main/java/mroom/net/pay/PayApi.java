/*
 * Retrofit interface for the three payment calls. Each one posts a request body with headers
 * supplied by the caller. The tasks in this package create it from a Retrofit instance and enqueue
 * the returned Call.
 */
package mroom.net.pay;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.pay.MBasePayImmediatelyReq;
import mroom.net.req.pay.PrePayReq;
import mroom.net.req.pay.RecipeMBasePayReq;
import mroom.net.res.pay.PayImmediatelRes;
import mroom.net.res.pay.PayRes;
import mroom.ui.bean.MRoomPayData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PayApi {

    /**
     * All three methods post to the same relative path, "./". Only the body type and the expected
     * response type tell them apart.
     */
    @POST("./")
    Call<MBaseResultObject<MRoomPayData>> prePay(@HeaderMap Map<String, String> map, @Body PrePayReq req);

    @POST("./")
    Call<PayRes> recipePay(@HeaderMap Map<String, String> map, @Body RecipeMBasePayReq req);

    @POST("./")
    Call<PayImmediatelRes> payImmediately(@HeaderMap Map<String, String> map, @Body MBasePayImmediatelyReq req);
}
