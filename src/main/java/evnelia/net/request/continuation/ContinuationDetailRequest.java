package evnelia.net.request.continuation;

import com.base.net.listener.RequestListener;

import evnelia.net.manager.continuation.ContinuationService;
import evnelia.net.req.continuation.ContinuationReq;
import evnelia.net.res.continuation.ContinuationsRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 续方详情
 */
public class ContinuationDetailRequest extends BaseApiTask {
    private ContinuationReq req;

    public ContinuationDetailRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ContinuationReq();
        req.service = "smarthos.continuation.prescription.info";
        setRequest(req);
    }

    public void setParams(String id, String hosId) {
        req.id = id;
        req.hosId = hosId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ContinuationService.class).continuation(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ContinuationsRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ContinuationsRes>> response) {
                return response.body().obj;
            }
        });
    }
}
