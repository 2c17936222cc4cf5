package dranodor.net.manager.know;

import com.base.net.listener.RequestListener;

import dranodor.net.req.know.KnowReq;
import dranodor.net.res.know.DocKnowRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 名医知道详情：成功 908，失败 909
 */
public class KnowDetailManager extends BaseApiTask {
    private KnowReq req;

    public KnowDetailManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new KnowReq();
        req.service = "smarthos.knowledge.detail";
        setRequest(req);
    }

    public void loadDetail(String id) {
        req.id = id;
    }

    public void load() {
        request();
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(KnowApi.class).detail(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DocKnowRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocKnowRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return 908;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 909;
            }
        });
    }
}
