package evnelia.net.request.prescription.order;

import com.base.net.listener.RequestListener;

import evnelia.net.manager.prescription.PrescriptionService;
import evnelia.net.req.prescriptions.RecipeOrderReq;
import evnelia.net.res.prescriptions.RecipeOrderRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 确认取药 / 确认收货
 */
public class TakeMedicineRequest extends BaseApiTask {
    private RecipeOrderReq req;

    public TakeMedicineRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RecipeOrderReq();
        req.service = "smarthos.recipe.order.complete";
        setRequest(req);
    }

    public void setPrescriptionId(String id) {
        req.orderId = id;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PrescriptionService.class).order(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<RecipeOrderRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<RecipeOrderRes>> response) {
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
