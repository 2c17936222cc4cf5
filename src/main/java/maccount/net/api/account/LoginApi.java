/*
 * Sends a login request by password or by SMS captcha. initRequest creates the single request
 * object once and registers it. loginByPassword and loginByCaptcha then fill it for one mode and
 * clear the other mode's fields. Both dereference loginReq, so initRequest must run first. On
 * success, request stores the returned token and yields the user DTO; on failure it returns a
 * result code.
 */
package maccount.net.api.account;

import maccount.net.req.account.MAccontLoginBeanReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.config.AppUrls;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 登录
 * ====
 */

public class LoginApi extends BaseApiTask {
    private MAccontLoginBeanReq loginReq;

    public LoginApi(com.base.net.listener.RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        if (loginReq == null) {
            loginReq = new MAccontLoginBeanReq();
        }

        setRequest(loginReq);
    }

    /**
     * 账号密码登录
     */
    public void loginByPassword(String phone, String psd, String cid) {
        // The captcha fields are cleared, so a request object reused after a captcha login carries
        // only the password.
        loginReq.cid = null;
        loginReq.captcha = null;
        loginReq.patMobile = phone;
        loginReq.patPassword = psd;
        // The cid parameter is the device id; in loginByCaptcha, captchaId is what goes into the
        // request's cid field.
        loginReq.deviceId = cid;
        loginReq.service = "smarthos.user.pat.login";
    }


    /**
     * 验证码登录
     */
    public void loginByCaptcha(String phone, String cid, String captcha, String captchaId) {
        // The password is cleared, so a reused request carries only the captcha pair.
        loginReq.patPassword = null;
        loginReq.patMobile = phone;
        loginReq.captcha = captcha;
        loginReq.cid = captchaId;
        loginReq.deviceId = cid;
        loginReq.service = "smarthos.user.pat.captcha.login";
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        Call call = retrofit.create(AccountApiService.class).login(getHeaders(), loginReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<UserPatDTO>>(this, call, loginReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                MBaseResultObject<UserPatDTO> responseObject = response.body();
                UserPatDTO dto = responseObject.obj;

                // The token is stored through AppUrls.setToken before the DTO is returned.
                AppUrls.setToken(responseObject.token);

                return dto;
            }

            @Override
            public int onFailed(int code, String msg) {
                // The failure message, not the numeric code, is compared: "12020117" maps to 506
                // and any other failure to 501.
                if ("12020117".equals(msg)) {
                    return 506;
                }

                return 501;
            }

        });

    }


}
