package evnelia.net.manager.continuation;

import com.base.net.listener.RequestListener;

import evnelia.net.req.continuation.ContinuationsReq;
import evnelia.net.res.continuation.ContinuationsRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 续方记录（分页）
 */
public class ContinuationListPresenter extends BaseApiTask {
    /**
     * 记录页签：0全部，1申请中，2已续方，3已拒绝
     */
    private static final String[] STATUS = {null, "APPLYING", "CONTINUATION", "CANCEL"};
    private ContinuationsReq req;

    public ContinuationListPresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ContinuationsReq();
        setRequest(req);
    }

    public void setType(int type) {
        req.replyStatus = STATUS[type];
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ContinuationService.class).continuations(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ContinuationsRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ContinuationsRes>> response) {
                setPage(response.body().page);
                return response.body().list;
            }

            @Override
            public int onSuccess(int what) {
                return super.onSuccess(126);
            }

            @Override
            public int onFailed(int what, String msg) {
                return super.onFailed(125, msg);
            }
        });
    }
}
