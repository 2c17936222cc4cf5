package evnelia.net.manager.continuation;

import com.base.net.listener.RequestListener;

import evnelia.net.req.continuation.ContinuationHosReq;
import evnelia.net.res.continuation.ContinuationHosRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 可续方医院
 */
public class HosListRequest extends BaseApiTask {
    private ContinuationHosReq req;

    public HosListRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ContinuationHosReq();
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ContinuationService.class).hospitals(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ContinuationHosRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ContinuationHosRes>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int what) {
                return super.onSuccess(210);
            }

            @Override
            public int onFailed(int what, String msg) {
                return super.onFailed(211, msg);
            }
        });
    }
}
