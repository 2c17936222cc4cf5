/*
 * Groups six order-related Retrofit calls. Each one posts to the base URL with a header map and a
 * typed body. The endpoints differ only in body and response types, so the request object decides
 * which operation runs. Response types are MBaseResult for cancel, and MBaseResultObject wrappers
 * around GhBespeakList, OrderCallNumber, MBaseResult or RegistrationDataRes for the others.
 */
package mroom.net.order;

import java.util.Map;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.order.CancelOrderReq;
import mroom.net.req.order.MedicalRecordReq;
import mroom.net.req.order.OrderCallNumberReq;
import mroom.net.req.order.OrderDetailsReq;
import mroom.net.req.order.OrderSignReq;
import mroom.net.req.order.OrdersReq;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.order.OrderCallNumber;
import mroom.net.res.registered.RegistrationDataRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Description：订单api
 */
public interface OrderApi {

    /**
     * The same GhBespeakList wrapper serves the paged list in OrdersService, read through list and
     * page, and the detail view, read through obj.
     */
    @POST("./")
    Call<MBaseResultObject<GhBespeakList>> queryOrders(@HeaderMap Map<String, String> header, @Body OrdersReq req);

    @POST("./")
    Call<MBaseResult> cancelOrder(@HeaderMap Map<String, String> header, @Body CancelOrderReq req);

    @POST("./")
    Call<MBaseResultObject<GhBespeakList>> queryOrderDetails(@HeaderMap Map<String, String> header, @Body OrderDetailsReq req);

    /**
     * OrderCallNumberService reads the list part, so one call returns entries for several
     * outpatient ids.
     */
    @POST("./")
    Call<MBaseResultObject<OrderCallNumber>> queryOrderCallNumber(@HeaderMap Map<String, String> header, @Body OrderCallNumberReq req);

    /**
     * The MBaseResult is nested inside MBaseResultObject here, unlike cancelOrder, which returns
     * MBaseResult directly.
     */
    @POST("./")
    Call<MBaseResultObject<MBaseResult>> signOrder(@HeaderMap Map<String, String> header, @Body OrderSignReq req);

    @POST("./")
    Call<MBaseResultObject<RegistrationDataRes>> queryMedicalRecord(@HeaderMap Map<String, String> header, @Body MedicalRecordReq req);

}
