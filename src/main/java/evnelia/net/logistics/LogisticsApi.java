/*
 * Retrofit interface with one POST call that sends a plain MBaseReq plus a header map and expects
 * logistics data wrapped in MBaseResultObject.
 */
package evnelia.net.logistics;

import java.util.Map;

import evnelia.net.res.logistics.LogisticsInfoRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface LogisticsApi {

    /**
     * 获取物流信息
     */
    @POST("./")
    Call<MBaseResultObject<LogisticsInfoRes>> fetchLogistics(@HeaderMap Map<String, String> headerMap,
                                                             @Body MBaseReq recipeOrderReq);

}
