package maccount.net.api.account;

import maccount.net.req.account.PhoneBindingReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ResponseCallback;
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

    public PhoneBindingApi(com.net.base.request.RequestBack context) {
        super(context);
    }

    @Override
    protected void createRequest() {
        if (bindingReq == null) {
            bindingReq = new PhoneBindingReq();
        }

        setBaseReq(bindingReq);
    }

    public void bindPhone(String oldCid,String oldCaptcha,String cid,String captcha,String patMobile) {
        bindingReq.cid=oldCid;
        bindingReq.captcha=oldCaptcha;
        bindingReq.newCid=cid;
        bindingReq.newCaptcha=captcha;
        bindingReq.patMobile=patMobile;
    }

    @Override
    protected void execute(Retrofit retrofit, String url) {
        Call call = retrofit.create(AccountApiService.class).bindPhone(getHeaders(), bindingReq);
        call.enqueue(new ResponseCallback<MBaseResult>(this, call, bindingReq,url) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return super.parseResponse(response);
            }

            @Override
            public int getThrowableCode(int code) {
                return 30101;
            }

            @Override
            public int getErrorCode(int code, String msg) {
                return 30112;
            }

        });

    }

}
