/*
 * Retrofit declarations for order calls. All three post to the same relative path with headers, an
 * OrderReq body and the same response wrapper, so only the contents of the OrderReq, such as its
 * service field, differ between them.
 */
package veltera.net.order;

import java.util.Map;

import veltera.net.req.order.OrderReq;
import veltera.net.res.order.OrderComboVo;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface OrderApi {

    @POST("./")
    Call<MBaseResultObject<OrderComboVo>> page(@HeaderMap Map<String, String> headerMap, @Body OrderReq req);

    @POST("./")
    Call<MBaseResultObject<OrderComboVo>> details(@HeaderMap Map<String, String> headerMap, @Body OrderReq req);

    @POST("./")
    Call<MBaseResultObject<OrderComboVo>> cancel(@HeaderMap Map<String, String> headerMap, @Body OrderReq req);
}
