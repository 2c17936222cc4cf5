package evnelia.net.request.prescription;

import com.base.net.listener.RequestListener;

import evnelia.net.manager.prescription.PrescriptionService;
import evnelia.net.req.prescriptions.HistoricalPrescriptionsReq;
import evnelia.net.res.prescriptions.PrescriptionsHosRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 就诊人在医院的历史处方
 */
public class HisPresRequest extends BaseApiTask {
    private HistoricalPrescriptionsReq req;

    public HisPresRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HistoricalPrescriptionsReq();
        setRequest(req);
    }

    public void setParams(String compatId, String patId, String bookHosId) {
        req.compatId = compatId;
        req.patId = patId;
        req.bookHosId = bookHosId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PrescriptionService.class).historyPrescriptions(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<PrescriptionsHosRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<PrescriptionsHosRes>> response) {
                return response.body().list;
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
