/*
 * Fetches inpatient payment records for a patient identified by organisation, patient id, ID card
 * and medical card. initRequest creates the HospitalizedpPayRecordReq, and it must run first
 * because setPayRecordQuery writes into that object. request enqueues getPayRecords with the
 * current headers. No onSuccess or onFailed override is given, so ListResponseCallback's own
 * result codes reach the listener.
 */
package mhos.net.hospitalized;

import com.base.net.listener.RequestListener;

import mhos.net.req.hospitalized.HospitalizedpPayRecordReq;
import mhos.net.res.hospitalized.HospitalizedPayRecordRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:住院缴费记录请求
 */
public class HospitalizedPayRecordRequest extends BaseApiTask {

    private HospitalizedpPayRecordReq request;

    public HospitalizedPayRecordRequest(RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedpPayRecordReq();
        setRequest(request);
    }

    /**
     * Each call overwrites all six fields, and null arguments are stored as null.
     */
    public void setPayRecordQuery(String orgid, String patientid, String idcard, String idcardtype, String medcardno, String medcardtype) {
        request.orgid = orgid;
        request.patientid = patientid;
        request.idcard = idcard;
        request.idcardtype = idcardtype;
        request.medcardno = medcardno;
        request.medcardtype = medcardtype;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {

        retrofit.create(HospitalizedApi.class)
                .getPayRecords(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<HospitalizedPayRecordRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<HospitalizedPayRecordRes>> response) {
                        // Returns the wrapper's single obj field, not its list, as the parsed
                        // result handed to the listener.
                        return response.body().obj;
                    }


                });

    }
}
