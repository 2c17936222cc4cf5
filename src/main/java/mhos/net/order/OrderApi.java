/*
 * Declares the three booking-order calls used by the order tasks: take a number, list booked
 * orders and cancel a booking.
 */
package mhos.net.order;

import java.util.Map;

import mhos.net.req.order.OrderCancelReq;
import mhos.net.req.order.OrderNumberReq;
import mhos.net.req.order.OrderTakeReq;
import mhos.net.res.registered.GhBespeakList;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Each method posts to "./", which Retrofit resolves against the base URL, so all three share one
 * endpoint and differ only in request body; cancelOrder replies with a bare MBaseResult that has
 * no typed payload.
 */
public interface OrderApi {
    /**
     * 挂号取号
     */
    @POST("./")
    Call<MBaseResultObject<GhBespeakList>> takeOrder(@HeaderMap Map<String, String> headerMap,
                                                     @Body OrderTakeReq request);

    /**
     * 预约挂号订单
     */
    @POST("./")
    Call<MBaseResultObject<GhBespeakList>> queryOrderNumbers(@HeaderMap Map<String, String> headerMap,
                                                             @Body OrderNumberReq request);

    /**
     * 取消预约
     */
    @POST("./")
    Call<MBaseResult> cancelOrder(@HeaderMap Map<String, String> headerMap,
                                  @Body OrderCancelReq request);
}
