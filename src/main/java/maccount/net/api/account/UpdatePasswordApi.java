/*
 * Sends a password change. initRequest creates and registers the request once, and updatePassword
 * fills in the new password and the captcha pair, so it must come after initRequest. On success,
 * request reads a token string from the reply, stores it and returns it as the result.
 */
package maccount.net.api.account;

import maccount.net.req.account.UpdatePasswordReq;

import modulebase.net.config.AppUrls;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 修改密码
 * =======
 */

public class UpdatePasswordApi extends BaseApiTask {
    private UpdatePasswordReq passwordReq;

    public UpdatePasswordApi(com.base.net.listener.RequestListener context) {
        super(context);
    }


    @Override
    protected void initRequest() {
        if (passwordReq == null) {
            passwordReq = new UpdatePasswordReq();
        }

        setRequest(passwordReq);
    }

    /**
     * cid and captcha are the captcha id and code the server checks before it accepts the new
     * password.
     */
    public void updatePassword(String psd, String cid, String captcha) {
        passwordReq.patPassword=psd;
        passwordReq.cid=cid;
        passwordReq.captcha=captcha;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        Call call = retrofit.create(AccountApiService.class).updatePassword(getHeaders(), passwordReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, call, passwordReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                MBaseResultObject<String> responseObject = response.body();
                // The new token is the reply's obj, whereas login reads the separate token field
                // of the reply.
                String token=responseObject.obj;
                AppUrls.setToken(token);
                return token;
            }
        });

    }

}
