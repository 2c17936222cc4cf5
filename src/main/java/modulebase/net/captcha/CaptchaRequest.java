/*
 * Sends captcha codes for several patient flows, or checks an entered code, through one reused
 * request object. A caller first fills the request with sendCaptcha, one of its variants or
 * checkCaptcha, then starts the task. Success returns 600, failure 601, and 602 when the failure
 * message is one specific code.
 */
package modulebase.net.captcha;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.code.CodeRestReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.code.CaptchaVo;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 *验证码获取
 */

public class CaptchaRequest extends BaseApiTask {
    public CodeRestReq request;

    public CaptchaRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        // The existing request is kept so that fields set by the fill methods before the request
        // starts are not lost.
        if (request == null) request = new CodeRestReq();
        setRequest(request);
    }

    public void sendCaptcha(String mobile, String type) {
        fillRequest(mobile, false, type, null);
    }

    public void sendCaptchaWithToken(String mobile, boolean isTokenNull, String type) {
        fillRequest(mobile, isTokenNull, type, null);
    }

    public void sendCaptchaWithCommpat(String mobile, boolean isTokenNull, String type, String commpatId) {
        fillRequest(mobile, isTokenNull, type, commpatId);
    }

    /**
     * Needs request to exist already, which initRequest or checkCaptcha provides, and needs a
     * non-null type. A type outside "1" to "8" leaves service as it was. Types "5" and "6" name
     * the same service.
     */
    private void fillRequest(String mobile, boolean isTokenNull, String type, String commpatId) {
        request.isTokenNull = isTokenNull;
        request.mobile = mobile;
        request.commpatId = commpatId;
        if (type.equals("1")) {
            request.service = "smarthos.captcha.pat.register";
        }
        if (type.equals("2")) {
            request.service = "nethos.system.captcha.pat.password.reset";
        }
        if (type.equals("3")) {
            request.service = "smarthos.captcha.pat.login";
        }
        if (type.equals("4")) {
            request.service = "smarthos.captcha.pat.password.reset";
        }
        if (type.equals("5")) {
            request.service = "smarthos.captcha.pat.mobile.modify";
        }
        if (type.equals("6")) {
            request.service = "smarthos.captcha.pat.mobile.modify";
        }
        if (type.equals("7")) {
            request.service = "smarthos.captcha.commpat.add";
        }
        if (type.equals("8")) {
            request.service = "smarthos.captcha.commpat.mobile.modify";
        }
    }

    public void checkCaptcha(String captcha, String cid) {
        if (request == null) {
            request = new CodeRestReq();
        }
        // Mobile is cleared because checking a code uses cid and captcha, not a phone number.
        request.mobile = null;
        request.service = "smarthos.captcha.check";
        request.isTokenNull = false;
        request.cid = cid;
        request.captcha = captcha;
    }

    @Override
    protected void request(Retrofit rest, String tag) {
        Call<MBaseResultObject<CaptchaVo>> call = rest.create(ApiService.class).getCaptcha(getHeaders(), request);

        call.enqueue(new ListResponseCallback<MBaseResultObject<CaptchaVo>>(this, call, request, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<CaptchaVo>> retrofit) {
                MBaseResultObject result = retrofit.body();
                return result.obj;
            }

            @Override
            public int onFailed(int code, String msg) {
                // Failure codes come only from the message text, so the listener can treat this
                // one server code apart from other failures.
                return "12020117".equals(msg) ? 602 : 601;
            }

            @Override
            public int onSuccess(int code) {
                return 600;
            }
        });
    }
}
