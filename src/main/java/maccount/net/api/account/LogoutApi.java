/*
 * Sends a logout request and turns the result into fixed codes: 30012 on success and 30013 on any
 * failure. The request object is created once in initRequest and reused. A failure whose message
 * is "00000010" also launches the application's "MainActivity" with the argument "1", and still
 * reports 30013.
 */
package maccount.net.api.account;

import android.text.TextUtils;

import maccount.net.req.account.UserOutLoginReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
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

    public LogoutApi(com.base.net.listener.RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        if (logoutReq == null) {
            logoutReq = new UserOutLoginReq();
        }

        setRequest(logoutReq);
    }


    @Override
    protected void request(Retrofit retrofit, String url) {
        Call call = retrofit.create(AccountApiService.class).logout(getHeaders(), logoutReq);
        call.enqueue(new ListResponseCallback<MBaseResult>(this, call, logoutReq) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                // Parsing is left to the base callback.
                return super.parseResponse(response);
            }

            @Override
            public int onFailed(int code, String msg) {
                // TextUtils.equals is null-safe, so a failure with no message skips the redirect.
                if (TextUtils.equals(msg,"00000010")){
                    // The activity class is looked up by the name "MainActivity" from the running
                    // ModuleApplication.
                    ActivityLauncher.startActivity(ModuleApplication.instance.getActivityClass("MainActivity"), new String[]{"1"});
                }
                return 30013;

            }

            @Override
            public int onSuccess(int code) {
                return 30012;
            }
        });

    }

}
