package evnelia.net.request.prescriptions.order;

import com.base.net.listener.RequestListener;

import evnelia.net.manager.prescription.PrescriptionService;
import evnelia.net.res.prescriptions.my.MyPresCountRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的处方各状态数量
 */
public class PresCountRequest extends BaseApiTask {
    private MBaseReq req;

    public PresCountRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MBaseReq();
        req.service = "smarthos.recipe.order.count";
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PrescriptionService.class).count(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<MyPresCountRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MyPresCountRes>> response) {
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
