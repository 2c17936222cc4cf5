package evnelia.net.manager.prescription;

import com.base.net.listener.RequestListener;

import evnelia.net.req.prescriptions.RecipeOrderReq;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 历史处方详情（含药品）
 */
public class PrescriptionDetailsApi extends BaseApiTask {
    private RecipeOrderReq req;

    public PrescriptionDetailsApi(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RecipeOrderReq();
        req.service = "smarthos.recipe.order.pat.history.info";
        setRequest(req);
    }

    public void setPrescriptionId(String id) {
        req.orderId = id;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PrescriptionService.class).historyPrescription(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<PrescriptionsHosRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PrescriptionsHosRes>> response) {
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
