package evnelia.net.manager.continuation;

import com.base.net.listener.RequestListener;

import evnelia.net.req.continuation.ContinuationDiseaseReq;
import evnelia.net.res.continuation.ContinuationDiseaseRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 慢病疾病标签
 */
public class DiseaseListRequest extends BaseApiTask {
    private ContinuationDiseaseReq req;

    public DiseaseListRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ContinuationDiseaseReq();
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ContinuationService.class).diseases(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ContinuationDiseaseRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ContinuationDiseaseRes>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int what) {
                return super.onSuccess(47587);
            }

            @Override
            public int onFailed(int what, String msg) {
                return super.onFailed(47586, msg);
            }
        });
    }
}
