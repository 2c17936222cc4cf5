/*
 * Retrofit interface for partner-pharmacy search, pharmacy details and choosing self-pickup. All
 * three calls post to the same "./" path with a header map, so nothing in the path separates them.
 * They differ in request body class and in the type that MBaseResultObject wraps: SysHos,
 * PharmacyDetailsVo or RecipeOrderRes.
 */
package evnelia.net.pharmacy;

import java.util.Map;

import evnelia.net.req.pharmacy.PharmacyDetailsReq;
import evnelia.net.req.pharmacy.PharmacySelftakeReq;
import evnelia.net.req.pharmacy.PharmacysReq;
import evnelia.net.res.pharmacy.PharmacyDetailsVo;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.net.res.prescriptions.SysHos;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Each method returns a Retrofit Call, which the tasks enqueue so that results arrive
 * asynchronously through their callbacks.
 */
public interface PharmacyApi {

    /**
     * 搜索合作药房
     */
    @POST("./")
    Call<MBaseResultObject<SysHos>> fetchPharmacies(@HeaderMap Map<String, String> headerMap,
                                                    @Body PharmacysReq sysHosReq);


    /**
     * 合作药房详情
     */
    @POST("./")
    Call<MBaseResultObject<PharmacyDetailsVo>> fetchPharmacyDetails(@HeaderMap Map<String, String> headerMap,
                                                                    @Body PharmacyDetailsReq pharmacyDetailsReq);


    /**
     * 选择自提
     */
    @POST("./")
    Call<MBaseResultObject<RecipeOrderRes>> fetchSelftakeOrder(@HeaderMap Map<String, String> headerMap,
                                                               @Body PharmacySelftakeReq pharmacyDetailsReq);

}
