/*
 * Retrofit interface for the two payment calls. Both post to "./", the base URL's own path, so
 * they differ only in body type and response type. applyPay yields a bare ApplyPayRes, while
 * continuedPay yields MBaseResultObject wrapping a String.
 */
package evnelia.net.payment;

import java.util.Map;

import evnelia.net.req.payment.ApplyMBasePayReq;
import evnelia.net.req.payment.ContinuedMBasePayReq;
import evnelia.net.res.payment.ApplyPayRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PaymentApi {

    /**
     * 申请支付
     */
    @POST("./")
    Call<ApplyPayRes> applyPay(@HeaderMap Map<String, String> headerMap,
                               @Body ApplyMBasePayReq recipeOrderRes);

    /**
     * 继续支付
     */
    @POST("./")
    Call<MBaseResultObject<String>> continuedPay(@HeaderMap Map<String, String> headerMap,
                                                 @Body ContinuedMBasePayReq recipeOrderRes);

}
