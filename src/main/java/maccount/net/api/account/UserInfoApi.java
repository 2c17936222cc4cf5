package maccount.net.api.account;

import maccount.net.req.account.UserInfoGetReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ResponseCallback;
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

    public UserInfoApi(com.net.base.request.RequestBack context) {
        super(context);
    }

    @Override
    protected void createRequest() {
        if (userInfoReq == null) {
            userInfoReq = new UserInfoGetReq();
        }

        setBaseReq(userInfoReq);
    }



    @Override
    protected void execute(Retrofit retrofit, String url) {
        Call call = retrofit.create(AccountApiService.class).getUserInfo(getHeaders(), userInfoReq);
        call.enqueue(new ResponseCallback<MBaseResultObject<UserPatDTO>>(this, call, userInfoReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                return  response.body().obj;
            }

            @Override
            public int getThrowableCode(int code) {
                return 10203;
            }

            @Override
            public int getErrorCode(int code, String msg) {
                return 10206;
            }


        });

    }
}
