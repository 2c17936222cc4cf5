/*
 * Declares one Retrofit POST to the base URL that sends a DatumHistoryReq body with
 * caller-supplied headers and expects one wrapped RegistrationDataRes.
 */
package mroom.net.datum;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import mroom.net.req.datum.DatumHistoryReq;
import mroom.net.res.registered.RegistrationDataRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface DatumHistoryApi {
    /**
     * The path "./" resolves to the Retrofit base URL itself.
     */
    @POST("./")
    Call<MBaseResultObject<RegistrationDataRes>> queryDatumHistory(@HeaderMap Map<String, String> header, @Body DatumHistoryReq req);
}
