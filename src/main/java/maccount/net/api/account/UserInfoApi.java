/*
 * Fetches the current user's profile. initRequest creates and registers an empty request object
 * once, with no fields set here. request posts it and returns the reply's obj as a UserPatDTO. The
 * outcome is reported as 10203 on success and 10206 on any failure, whatever the code or message.
 */
package maccount.net.api.account;

import maccount.net.req.account.UserInfoGetReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取用户信息
 * =======
 */

public class UserInfoApi extends BaseApiTask {
    private UserInfoGetReq userInfoReq;

    public UserInfoApi(com.base.net.listener.RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        if (userInfoReq == null) {
            userInfoReq = new UserInfoGetReq();
        }

        setRequest(userInfoReq);
    }



    @Override
    protected void request(Retrofit retrofit, String url) {
        Call call = retrofit.create(AccountApiService.class).getUserInfo(getHeaders(), userInfoReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<UserPatDTO>>(this, call, userInfoReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                // The body is read without a null check; obj is the user profile passed back to
                // the listener.
                return  response.body().obj;
            }

            @Override
            public int onSuccess(int code) {
                return 10203;
            }

            @Override
            public int onFailed(int code, String msg) {
                return 10206;
            }


        });

    }
}
