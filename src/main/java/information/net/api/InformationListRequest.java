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
 * 板块下的资讯（分页）
 */
public class InformationListRequest extends BaseApiTask {
    private InformationReq req;

    public InformationListRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new InformationReq();
        req.service = "smarthos.information.news.page";
        setRequest(req);
    }

    public void setPlateId(String plateId) {
        req.moduleId = plateId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(InformationApi.class).news(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<InformationIntroRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<InformationIntroRes>> response) {
                MBaseResultObject<InformationIntroRes> body = response.body();
                setPage(body.page);
                return body.list;
            }
        });
    }
}
