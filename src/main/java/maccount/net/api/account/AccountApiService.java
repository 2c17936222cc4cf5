package maccount.net.api.account;

import java.util.Map;

import maccount.net.req.account.MAccontLoginBeanReq;
import maccount.net.req.account.MAccountPatPatInfoUpdateReq;
import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.req.account.PhoneBindingReq;
import maccount.net.req.account.UpdatePasswordReq;
import maccount.net.req.account.UserInfoGetReq;
import maccount.net.req.account.UserOutLoginReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 账号接口；都发往网关 "./"，由请求体的 service 区分
 */
public interface AccountApiService {
    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> login(@HeaderMap Map<String, String> map, @Body MAccontLoginBeanReq req);

    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> register(@HeaderMap Map<String, String> map, @Body MAccountRegisterReq req);

    @POST("./")
    Call<MBaseResult> logout(@HeaderMap Map<String, String> map, @Body UserOutLoginReq req);

    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> getUserInfo(@HeaderMap Map<String, String> map, @Body UserInfoGetReq req);

    @POST("./")
    Call<MBaseResultObject<UserPatDTO>> updatePatInfo(@HeaderMap Map<String, String> map, @Body MAccountPatPatInfoUpdateReq req);

    @POST("./")
    Call<MBaseResult> bindPhone(@HeaderMap Map<String, String> map, @Body PhoneBindingReq req);

    @POST("./")
    Call<MBaseResultObject<String>> updatePassword(@HeaderMap Map<String, String> map, @Body UpdatePasswordReq req);
}
