/*
 * Declares the three hospital-card POST calls. Each sends caller-supplied headers and a request
 * object as the body.
 */
package lorrizo.net.hoscard;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;

import lorrizo.net.req.hos.CardBoundReq;
import lorrizo.net.req.hos.CardFindReq;
import lorrizo.net.req.hos.CardHospitalReq;
import lorrizo.net.res.hos.CardFindResVo;
import lorrizo.net.res.hos.HospitalRes;
import lorrizo.net.res.hos.Hzxx;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HospitalCardApi {
    /**
     * All three post to the base URL itself ("./"), so the operation travels in the body, as the
     * service field the tasks set.
     */
    @POST("./")
    Call<MBaseResultObject<Hzxx>> bindCard(@HeaderMap Map<String, String> mapHeader, @Body CardBoundReq req);
    @POST("./")
    Call<CardFindResVo> findCard(@HeaderMap Map<String, String> mapHeader, @Body CardFindReq req);
    @POST("./")
    Call<MBaseResultObject<HospitalRes>> findHospital(@HeaderMap Map<String, String> mapHeader, @Body CardHospitalReq req);
}
