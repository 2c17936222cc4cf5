package mhos.net.manager.guide;

import com.base.net.listener.RequestListener;

import mhos.net.req.guide.GuideComplicationReq;
import mhos.net.res.guide.SymptomDetailsRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 症状的伴随症状：900 成功，901 失败
 */
public class GuideComplicationManager extends BaseApiTask {
    private GuideComplicationReq req;

    public GuideComplicationManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new GuideComplicationReq();
        setRequest(req);
    }

    public void setParams(String symId, String partId) {
        req.symId = symId;
        req.partId = partId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(GuideApi.class).complications(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<SymptomDetailsRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<SymptomDetailsRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(900);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(901, msg);
                    }
                });
    }
}
