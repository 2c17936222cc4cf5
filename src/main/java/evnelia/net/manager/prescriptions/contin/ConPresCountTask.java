package evnelia.net.manager.prescriptions.contin;

import com.base.net.listener.RequestListener;

import evnelia.net.manager.continuation.ContinuationService;
import evnelia.net.res.prescriptions.contin.ConPresCountRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 续方记录各状态数量
 */
public class ConPresCountTask extends BaseApiTask {
    private MBaseReq req;

    public ConPresCountTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.continuation.prescription.count";
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ContinuationService.class).count(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ConPresCountRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConPresCountRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return super.onSuccess(127);
            }

            @Override
            public int onFailed(int what, String msg) {
                return super.onFailed(128, msg);
            }
        });
    }
}
