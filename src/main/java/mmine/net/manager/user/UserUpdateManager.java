package mmine.net.manager.user;

import com.base.net.listener.RequestListener;

import java.util.Map;

import maccount.net.res.user.UserPatDTO;

import mmine.net.req.user.UserUpdateReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 修改账号信息（姓名、头像、地区、证件）；成功回3010和新的账号信息，失败3011
 */
public class UserUpdateManager extends BaseApiTask {
    private UserUpdateReq req;

    public UserUpdateManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new UserUpdateReq();
        setRequest(req);
    }

    public void setPatName(String patName) {
        req = new UserUpdateReq();
        req.patName = patName;
        setRequest(req);
    }

    public void setAvatar(String patAvatar) {
        req = new UserUpdateReq();
        req.patAvatar = patAvatar;
        setRequest(req);
    }

    public void setAreaCode(String areaCode) {
        req = new UserUpdateReq();
        req.areaCode = areaCode;
        setRequest(req);
    }

    public void setIdCard(String patIdcard, String patIdcardType) {
        setCardInfo(patIdcard, patIdcardType, null, null, null);
    }

    public void setCardInfo(String patIdcard, String patIdcardType, String patAge, String gender, String patBirthday) {
        req = new UserUpdateReq();
        req.patIdcard = patIdcard;
        req.patIdcardType = patIdcardType;
        req.patAge = patAge;
        req.gender = gender;
        req.patBirthday = patBirthday;
        setRequest(req);
    }

    public void setUpdateType(String updateType) {
        req.updateType = updateType;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(UserApi.class)
                .update(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<UserPatDTO>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(3010);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(3011, msg);
                    }
                });
    }

    interface UserApi {
        @POST("./")
        Call<MBaseResultObject<UserPatDTO>> update(@HeaderMap Map<String, String> headers, @Body UserUpdateReq request);
    }
}
