package mhos.net.req.cost;

import java.util.Map;

import mhos.net.res.cost.ConstOutDetailsRes;
import mhos.net.res.cost.ConstOutpatientRes;
import mhos.net.res.hospitalized.Hzzyxx;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 费用查询
 */
public interface CostApi {
    @POST("./")
    Call<MBaseResultObject<ConstOutpatientRes>> outpatients(@HeaderMap Map<String, String> map, @Body ConstOutpatientReq req);

    @POST("./")
    Call<MBaseResultObject<ConstOutDetailsRes>> outpatientDetails(@HeaderMap Map<String, String> map, @Body ConstOutDetailsReq req);

    @POST("./")
    Call<MBaseResultObject<Hzzyxx>> hospitalized(@HeaderMap Map<String, String> map, @Body ConstHospitalReq req);
}
