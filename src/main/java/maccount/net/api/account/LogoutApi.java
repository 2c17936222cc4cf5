package maccount.net.api.account;

import android.text.TextUtils;

import maccount.net.req.account.UserOutLoginReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ResponseCallback;
import modulebase.net.res.MBaseResult;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.ActivityLauncher;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 退出登录
 * =====
 */

public class LogoutApi extends BaseApiTask {
    UserOutLoginReq logoutReq;

    public LogoutApi(com.net.base.request.RequestBack context) {
        super(context);
    }

    @Override
    protected void createRequest() {
        if (logoutReq == null) {
            logoutReq = new UserOutLoginReq();
        }

        setBaseReq(logoutReq);
    }


    @Override
    protected void execute(Retrofit retrofit, String url) {
        Call call = retrofit.create(AccountApiService.class).logout(getHeaders(), logoutReq);
        call.enqueue(new ResponseCallback<MBaseResult>(this, call, logoutReq) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return super.parseResponse(response);
            }

            @Override
            public int getErrorCode(int code, String msg) {
                if (TextUtils.equals(msg,"00000010")){
                    ActivityLauncher.startActivity(ModuleApplication.instance.getActivityClass("MainActivity"), new String[]{"1"});
                }
                return 30013;

            }

            @Override
            public int getThrowableCode(int code) {
                return 30012;
            }
        });

    }

}
