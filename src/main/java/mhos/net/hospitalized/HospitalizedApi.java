/*
 * Declares the Retrofit calls for inpatient data. Each request task creates this interface from a
 * Retrofit instance, passes a header map and a request body, and enqueues the returned Call. All
 * four methods POST to the relative path "./", so they share the base URL, and only the headers or
 * body can tell the server which call is meant.
 */
package mhos.net.hospitalized;

import java.util.Map;

import mhos.net.req.hospitalized.HospitalizedReq;
import mhos.net.req.hospitalized.HospitalizedpMBasePayReq;
import mhos.net.req.hospitalized.HospitalizedpPayRecordReq;
import mhos.net.req.hospitalized.HospitalizedpRriceReq;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes;
import mhos.net.res.hospitalized.HospitalizedPriceRes;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.net.res.pay.PayEaxmineRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * des:住院
 */
public interface HospitalizedApi {

    @POST("./")
    Call<MBaseResultObject<Hzzyxx>> getHospitalizedInfo(@HeaderMap Map<String, String> param, @Body HospitalizedReq req);

    @POST("./")
    Call<MBaseResultObject<HospitalizedPayRecordRes>> getPayRecords(@HeaderMap Map<String, String> param, @Body HospitalizedpPayRecordReq req);

    @POST("./")
    Call<MBaseResultObject<HospitalizedPriceRes>> getPrices(@HeaderMap Map<String, String> param, @Body HospitalizedpRriceReq req);

    /**
     * Unlike the other three calls, this response type has no MBaseResultObject wrapper, so the
     * caller reads the body itself.
     */
    @POST("./")
    Call<PayEaxmineRes> getPayExamine(@HeaderMap Map<String, String> param, @Body HospitalizedpMBasePayReq req);

}
