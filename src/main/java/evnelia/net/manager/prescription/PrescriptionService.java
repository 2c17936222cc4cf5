package evnelia.net.manager.prescription;

import java.util.Map;

import evnelia.net.req.prescriptions.DecoctingPriceReq;
import evnelia.net.req.prescriptions.HistoricalPrescriptionsReq;
import evnelia.net.req.prescriptions.RecipeDeliveryReq;
import evnelia.net.req.prescriptions.RecipeOrderReq;
import evnelia.net.req.prescriptions.RecipeOrdersReq;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.net.res.prescriptions.my.MyPresCountRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 处方：历史处方，我的处方订单，取药、配送，代煎费
 */
public interface PrescriptionService {

    @POST("./")
    Call<MBaseResultObject<PrescriptionsHosRes>> historyPrescriptions(@HeaderMap Map<String, String> headerMap, @Body HistoricalPrescriptionsReq req);

    @POST("./")
    Call<MBaseResultObject<PrescriptionsHosRes>> historyPrescription(@HeaderMap Map<String, String> headerMap, @Body RecipeOrderReq req);

    @POST("./")
    Call<MBaseResultObject<RecipeOrderRes>> orders(@HeaderMap Map<String, String> headerMap, @Body RecipeOrdersReq req);

    @POST("./")
    Call<MBaseResultObject<RecipeOrderRes>> order(@HeaderMap Map<String, String> headerMap, @Body RecipeOrderReq req);

    @POST("./")
    Call<MBaseResultObject<RecipeOrderRes>> delivery(@HeaderMap Map<String, String> headerMap, @Body RecipeDeliveryReq req);

    @POST("./")
    Call<MBaseResultObject<MyPresCountRes>> count(@HeaderMap Map<String, String> headerMap, @Body MBaseReq req);

    @POST("./")
    Call<MBaseResultObject<String>> decoctingPrice(@HeaderMap Map<String, String> headerMap, @Body DecoctingPriceReq req);
}
