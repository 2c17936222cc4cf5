/*
 * Fetches the line items of one prescription. initRequest creates the request and registers it
 * with the base task, and setPrescriptionParams fills in the organisation and prescription number.
 * request posts it via MedicationApi, saves the reply's page on the task and returns the reply's
 * list as the parsed result.
 */
package mhos.net.medication;

import com.base.net.listener.RequestListener;

import mhos.net.req.medication.MedicationDetailsReq;
import mhos.net.res.medication.HisPrescDetailsRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :获取处方明细
 */
public class MedicationDetailsTask extends BaseApiTask {
    public MedicationDetailsTask(RequestListener activityCallback) {
        super(activityCallback);
    }

    /**
     * Created in initRequest, so setPrescriptionParams must not be called before it or it will
     * dereference null.
     */
    private MedicationDetailsReq medicationDetailsReq;

    @Override
    protected void initRequest() {
        medicationDetailsReq = new MedicationDetailsReq();
        setRequest(medicationDetailsReq);
    }

    /**
     * 设置处方明细参数
     */
    public void setPrescriptionParams(String orgid, String prescriptionNo) {
        medicationDetailsReq.orgid = orgid;
        medicationDetailsReq.prescriptionno = prescriptionNo;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        MedicationApi medicationApi = retrofit.create(MedicationApi.class);
        medicationApi.fetchPrescriptionDetails(getHeaders(), medicationDetailsReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<HisPrescDetailsRes>>(this, medicationDetailsReq) {

                    @Override
                    public Object parseResponse(Response<MBaseResultObject<HisPrescDetailsRes>> response) {
                        MBaseResultObject<HisPrescDetailsRes> data = response.body();
                        MBasePage page = data.page;
                        // Paging info is stored on the enclosing task, and only the list is handed
                        // on as the result.
                        MedicationDetailsTask.this.setPage(page);
                        return data.list;
                    }

                    @Override
                    public int onSuccess(int code) {
                        // Any incoming code is replaced: 2238 on success and 2237 on failure, with
                        // the error message passed through unchanged.
                        return super.onSuccess(2238);
                    }

                    @Override
                    public int onFailed(int code, String errMsg) {
                        return super.onFailed(2237, errMsg);
                    }
                });
    }
}
