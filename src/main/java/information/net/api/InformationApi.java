package information.net.api;

import java.util.Map;

import information.net.req.InformationReq;
import information.net.res.InformationIntroRes;
import information.net.res.InformationPlateRes;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface InformationApi {

    //资讯板块
    @POST("./")
    Call<MBaseResultObject<InformationPlateRes>> plates(@HeaderMap Map<String, String> map, @Body InformationReq req);

    //资讯列表
    @POST("./")
    Call<MBaseResultObject<InformationIntroRes>> news(@HeaderMap Map<String, String> map, @Body InformationReq req);

    //资讯详情
    @POST("./")
    Call<MBaseResultObject<InformationIntroRes>> details(@HeaderMap Map<String, String> map, @Body InformationReq req);
}
