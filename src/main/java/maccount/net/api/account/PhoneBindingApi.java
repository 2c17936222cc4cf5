/*
 * Sends a change of the bound phone number. bindPhone fills the verification pair for the old
 * number, the pair for the new number and the new mobile, onto a request object that initRequest
 * created earlier. request posts it and reports 30101 on success and 30112 on any failure,
 * whatever the code or message. This call passes the URL to its callback as well.
 */
package maccount.net.api.account;

import maccount.net.req.account.PhoneBindingReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResult;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 修改绑定手机
 * =================
 */

public class PhoneBindingApi extends BaseApiTask {
    private PhoneBindingReq bindingReq;

    public PhoneBindingApi(com.base.net.listener.RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        if (bindingReq == null) {
            bindingReq = new PhoneBindingReq();
        }

        setRequest(bindingReq);
    }

    public void bindPhone(String oldCid,String oldCaptcha,String cid,String captcha,String patMobile) {
        // The old number's captcha id and code go into cid and captcha; the new number's pair goes
        // into newCid and newCaptcha.
        bindingReq.cid=oldCid;
        bindingReq.captcha=oldCaptcha;
        bindingReq.newCid=cid;
        bindingReq.newCaptcha=captcha;
        bindingReq.patMobile=patMobile;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        Call call = retrofit.create(AccountApiService.class).bindPhone(getHeaders(), bindingReq);
        call.enqueue(new ListResponseCallback<MBaseResult>(this, call, bindingReq,url) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return super.parseResponse(response);
            }

            @Override
            public int onSuccess(int code) {
                return 30101;
            }

            @Override
            public int onFailed(int code, String msg) {
                // Every failure is reduced to 30112; code and msg are ignored.
                return 30112;
            }

        });

    }

}
