/*
 * Pays for an application through MailingApi.payApply and passes the String obj of the reply on,
 * reporting 100 on success and 101 on failure. initRequest sets the service name
 * "smarthos.medical.record.send.apply.pay". submitPay then fills the id and payment type and
 * registers the request, so it must run before the request is sent.
 */
package mmine.net.task.mailing;

import com.base.net.listener.RequestListener;

import mmine.net.req.mailing.ApplyMBasePayReq;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 申请单支付
 */
public class ApplyPayTask extends BaseApiTask {
    private ApplyMBasePayReq req;

    public ApplyPayTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ApplyMBasePayReq();
        req.service = "smarthos.medical.record.send.apply.pay";
    }

    /**
     * aliPay is handed to ApplyMBasePayReq.setPayType, which decides the stored payment type.
     */
    public void submitPay(String id, boolean aliPay) {
        req.id = id;
        setRequest(req);
        req.setPayType(aliPay);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(MailingApi.class)
                .payApply(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(100);
                    }

                    @Override
                    public int onFailed(int what, String failString) {
                        return super.onFailed(101, failString);
                    }
                });
    }
}
