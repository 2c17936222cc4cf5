package evnelia.net.request.prescription;

import com.base.net.listener.RequestListener;

import evnelia.net.manager.prescription.PrescriptionService;
import evnelia.net.req.prescriptions.DecoctingPriceReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 中药代煎费（每贴，分）
 */
public class ChineseRecipeRequest extends BaseApiTask {
    private DecoctingPriceReq req;

    public ChineseRecipeRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new DecoctingPriceReq();
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PrescriptionService.class).decoctingPrice(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return super.onSuccess(6300);
            }

            @Override
            public int onFailed(int what, String msg) {
                return super.onFailed(6301, msg);
            }
        });
    }
}
