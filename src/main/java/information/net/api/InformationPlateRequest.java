package information.net.api;

import com.base.net.listener.RequestListener;

import information.net.req.InformationReq;
import information.net.res.InformationPlateRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 资讯板块列表：成功 1，失败 2
 */
public class InformationPlateRequest extends BaseApiTask {
    private InformationReq req;

    public InformationPlateRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new InformationReq();
        req.service = "smarthos.information.module.list";
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(InformationApi.class).plates(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<InformationPlateRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<InformationPlateRes>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int what) {
                return 1;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 2;
            }
        });
    }
}
