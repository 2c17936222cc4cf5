package evnelia.net.manager.continuation;

import com.base.net.listener.RequestListener;

import evnelia.net.req.continuation.AddContinuationReq;
import evnelia.net.res.continuation.ContinuationsRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 申请续方
 */
public class ContinuationApi extends BaseApiTask {
    private AddContinuationReq req;

    public ContinuationApi(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
    }

    /**
     * @param replyType INSIDE 院内历史处方，EXTERNAL 院外处方拍照
     */
    public void setAddContinuation(AddContinuationReq req, String replyType) {
        this.req = req;
        req.replyType = replyType;
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ContinuationService.class).addContinuation(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ContinuationsRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ContinuationsRes>> response) {
                return response.body().obj;
            }
        });
    }
}
