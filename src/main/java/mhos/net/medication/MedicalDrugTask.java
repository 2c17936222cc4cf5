/*
 * Fetches a patient's prescription list. initRequest creates the request and registers it with the
 * base task, then fillFromPatient and setOrgid fill it in. request posts it through MedicationApi,
 * stores the reply's page on the task and returns the reply's list as the parsed result.
 */
package mhos.net.medication;

import com.base.net.listener.RequestListener;

import mhos.net.req.medication.MedicalDrugReq;
import mhos.net.res.medication.HisPrRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :处方列表
 */
public class MedicalDrugTask extends BaseApiTask {
    public MedicalDrugTask(RequestListener activityCallback) {
        super(activityCallback);
    }

    /**
     * Null until initRequest runs, and fillFromPatient and setOrgid write straight into it, so
     * they must be called after initRequest.
     */
    private MedicalDrugReq medicalDrugReq;

    @Override
    protected void initRequest() {
        medicalDrugReq = new MedicalDrugReq();
        setRequest(medicalDrugReq);
    }

    /**
     * 根据就诊人设置查询参数
     */
    public void fillFromPatient(IllPatRes illPatRes) {
        // type and payStatus are set to "1" and "0" on every call; the patient id comes from
        // patId, while the visit id comes from the record's own id field.
        medicalDrugReq.idcard = illPatRes.commpatIdcard;
        medicalDrugReq.type = "1";
        medicalDrugReq.patid = illPatRes.patId;
        medicalDrugReq.payStatus = "0";
        medicalDrugReq.patvisitid = illPatRes.id;
        // A null commpatIdcardType, or any type other than the four listed, leaves idcardtype
        // at its previous value.
        switch (String.valueOf(illPatRes.commpatIdcardType)) {
            // HK, TW and PASSPORT fall through to the same branch: a CN patient gets "0", and a TW
            // patient gets "3".
            case "CN":
                medicalDrugReq.idcardtype = "0";
                break;
            case "HK":
            case "TW":
            case "PASSPORT":
                medicalDrugReq.idcardtype = "3";
                break;
        }
    }

    public void setOrgid(String orgid) {
        medicalDrugReq.orgid = orgid;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        MedicationApi drugApi = retrofit.create(MedicationApi.class);
        drugApi.fetchPrescriptions(getHeaders(), medicalDrugReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<HisPrRes>>(this, medicalDrugReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<HisPrRes>> response) {
                        MBaseResultObject<HisPrRes> data = response.body();
                        MBasePage page = data.page;
                        // The qualified this reaches the enclosing task from inside the anonymous
                        // callback, so paging is stored on the task itself.
                        MedicalDrugTask.this.setPage(page);
                        return data.list;
                    }

                    @Override
                    public int onSuccess(int code) {
                        // The incoming code is discarded: the base handler receives 228 on success
                        // and 227 on failure, with the server's message passed through.
                        return super.onSuccess(228);
                    }

                    @Override
                    public int onFailed(int code, String errMsg) {
                        return super.onFailed(227, errMsg);
                    }
                });
    }
}
