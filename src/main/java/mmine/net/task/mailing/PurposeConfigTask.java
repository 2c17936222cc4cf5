/*
 * Reads medical record configuration through MailingApi.getPurposeConfig and returns the reply's
 * obj. initRequest creates and registers the PurposeReq. One of the two load methods then sets
 * configKey and moduleType before the request is sent.
 */
package mmine.net.task.mailing;

import com.base.net.listener.RequestListener;

import mmine.net.req.mailing.PurposeReq;
import mmine.net.res.mailing.PurposeConfigRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 病历复印用途配置
 */
public class PurposeConfigTask extends BaseApiTask {
    PurposeReq req;

    public PurposeConfigTask(RequestListener listener) {
        super(listener);
    }

    public void loadCopyInfoConfig(String hosId) {
        req.configKey = "MEDICAL_COPY_INFO";
        req.moduleType = "MEDICAL_RECORD";
        req.hosId = hosId;
    }

    /**
     * hosId is not touched here, so a value set by an earlier loadCopyInfoConfig on the same task
     * is sent again.
     */
    public void loadAttentionsConfig() {
        req.configKey = "MEDICAL_ATTENTIONS";
        req.moduleType = "MEDICAL_RECORD";
    }

    @Override
    protected void initRequest() {
        req = new PurposeReq();
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(MailingApi.class)
                .getPurposeConfig(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<PurposeConfigRes>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<PurposeConfigRes>> response) {
                        return response.body().obj;
                    }
                });
    }
}
