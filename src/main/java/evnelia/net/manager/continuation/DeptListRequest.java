package evnelia.net.manager.continuation;

import com.base.net.listener.RequestListener;

import evnelia.net.req.continuation.ContinuationDeptReq;
import evnelia.net.res.continuation.ContinuationDeptRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 慢病科室
 */
public class DeptListRequest extends BaseApiTask {
    private ContinuationDeptReq req;

    public DeptListRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ContinuationDeptReq();
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ContinuationService.class).depts(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ContinuationDeptRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ContinuationDeptRes>> response) {
                return response.body().list;
            }
        });
    }
}
