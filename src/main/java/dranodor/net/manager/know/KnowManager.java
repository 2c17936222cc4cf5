package dranodor.net.manager.know;

import com.base.net.listener.RequestListener;

import dranodor.net.req.know.KnowReq;
import dranodor.net.res.know.DocKnowPlateRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 名医知道的板块：成功 3，失败 4
 */
public class KnowManager extends BaseApiTask {
    private KnowReq req;

    public KnowManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new KnowReq();
        req.service = "smarthos.knowledge.module.list";
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(KnowApi.class).plates(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<DocKnowPlateRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocKnowPlateRes>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int what) {
                return 3;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 4;
            }
        });
    }
}
