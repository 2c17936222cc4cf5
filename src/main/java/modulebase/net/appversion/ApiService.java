package modulebase.net.appversion;

import java.util.Map;

import modulebase.net.req.MBaseReq;
import modulebase.net.req.app.AppUpdateReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.app.AppRes;
import modulebase.net.res.area.MBAreaResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ApiService {
    @POST("./")
    Call<MBaseResultObject<AppRes>> checkAppUpdate(@HeaderMap Map<String, String> header, @Body AppUpdateReq request);

    @POST("./")
    Call<MBAreaResultObject> getAreaList(@HeaderMap Map<String, String> header, @Body MBaseReq request);

    @POST("./")
    Call<MBaseResultObject<String>> getAreaVersion(@HeaderMap Map<String, String> header, @Body MBaseReq request);
}
