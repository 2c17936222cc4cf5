package evnelia.net.manager.continuation;

import com.base.net.listener.RequestListener;

import evnelia.net.req.continuation.ContinuationReq;
import evnelia.net.res.continuation.ContinuationsRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 续方药品到院后确认收货
 */
public class ReceiptConfirmRequest extends BaseApiTask {
    private ContinuationReq req;

    public ReceiptConfirmRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ContinuationReq();
        req.service = "smarthos.continuation.prescription.receipt";
        setRequest(req);
    }

    public void setContinuationId(String id) {
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ContinuationService.class).continuation(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ContinuationsRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ContinuationsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return super.onSuccess(240);
            }

            @Override
            public int onFailed(int what, String msg) {
                return super.onFailed(201, msg);
            }
        });
    }
}
