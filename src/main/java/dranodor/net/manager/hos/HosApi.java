package dranodor.net.manager.hos;

import java.util.Map;

import dranodor.net.req.hos.HosInfoReq;
import dranodor.net.res.home.DocNews;
import dranodor.net.res.hos.HosDetailsRes;
import dranodor.net.res.hos.HospitalBlockRes;
import dranodor.net.res.hos.HospitalFloorRes;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface HosApi {

    @POST("./")
    Call<MBaseResultObject<HosDetailsRes>> details(@HeaderMap Map<String, String> map, @Body HosInfoReq req);

    @POST("./")
    Call<MBaseResultObject<HospitalBlockRes>> blocks(@HeaderMap Map<String, String> map, @Body HosInfoReq req);

    @POST("./")
    Call<MBaseResultObject<HospitalFloorRes>> floors(@HeaderMap Map<String, String> map, @Body HosInfoReq req);

    @POST("./")
    Call<MBaseResultObject<DocNews>> news(@HeaderMap Map<String, String> map, @Body HosInfoReq req);
}
