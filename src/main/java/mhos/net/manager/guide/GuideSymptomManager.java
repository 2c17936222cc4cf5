package mhos.net.manager.guide;

import com.base.net.listener.RequestListener;

import mhos.net.req.guide.GuideSymptomReq;
import mhos.net.res.guide.PartsRes;
import mhos.net.res.guide.SymptomRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 部位下的症状：300 成功，301 失败
 */
public class GuideSymptomManager extends BaseApiTask {
    private GuideSymptomReq req;

    public GuideSymptomManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new GuideSymptomReq();
        setRequest(req);
    }

    public void setParams(PartsRes part) {
        req.partId = part.id;
        req.partSex = part.partSex;
        req.age = part.age;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(GuideApi.class).symptoms(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<SymptomRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<SymptomRes>> response) {
                        return response.body().list;
                    }
                });
    }
}
