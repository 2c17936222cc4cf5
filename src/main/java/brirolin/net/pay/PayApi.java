/*
 * Retrofit interface that posts a consultation payment request with caller-supplied headers and
 * receives a result wrapping one String.
 */
package brirolin.net.pay;

import java.util.Map;

import brirolin.net.req.pay.ConsultMBasePayReq;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PayApi {

    @POST("./")
    Call<MBaseResultObject<String>> pay(@HeaderMap Map<String, String> headMap, @Body ConsultMBasePayReq request);
}
