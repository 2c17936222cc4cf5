package information.net.api;

import com.base.net.listener.RequestListener;

import information.net.req.InformationReq;
import information.net.res.InformationIntroRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 资讯详情
 */
public class InformationDetailsRequest extends BaseApiTask {
    private InformationReq req;

    public InformationDetailsRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new InformationReq();
        req.service = "smarthos.information.news.info";
        setRequest(req);
    }

    public void setInformationId(String id) {
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(InformationApi.class).details(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<InformationIntroRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<InformationIntroRes>> response) {
                return response.body().obj;
            }
        });
    }
}
