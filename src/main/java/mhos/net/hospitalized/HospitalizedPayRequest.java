/*
 * Submits an inpatient payment through getPayExamine. After initRequest creates the
 * HospitalizedpMBasePayReq, setPatientAndVisit fills the patient and visit identifiers and
 * setPayAmount fills the amount and pay type. Both write into the one object that request later
 * sends. Unlike the other inpatient tasks, the callback also receives the url, and the whole
 * response body is passed on.
 */
package mhos.net.hospitalized;

import com.base.net.listener.RequestListener;

import mhos.net.req.hospitalized.HospitalizedpMBasePayReq;
import mhos.net.res.pay.PayEaxmineRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:住院缴费
 */
public class HospitalizedPayRequest extends BaseApiTask {

    private HospitalizedpMBasePayReq request;

    public HospitalizedPayRequest(RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedpMBasePayReq();
        setRequest(request);
    }

    /**
     * Several arguments are written to two fields each: orgid goes to orgid and hosid, the card
     * number to patientidentitycardnumber and idcard, and patvisitid to patvisitid and patientid.
     * patid goes only to patid.
     */
    public void setPatientAndVisit(String orgid, String patid, String patvisitid, String patientidentitycardnumber,
            String idcardtype, String inhospitalrecordnumber) {
        request.orgid = orgid;
        request.hosid = orgid;
        request.patientidentitycardnumber = patientidentitycardnumber;
        request.idcard = patientidentitycardnumber;
        request.idcardtype = idcardtype;
        request.inhospitalrecordnumber = inhospitalrecordnumber;
        request.patid = patid;
        request.patvisitid = patvisitid;
        request.patientid = patvisitid;
        // bizType is set to the fixed value "INPATIENTPAY" whatever the arguments are.
        request.bizType = "INPATIENTPAY";

    }

    public void setPayAmount(String payAmount, boolean isNeedPay) {
        // How isNeedPay becomes a pay type is decided inside setPayType. The amount string is
        // stored as given, without parsing.
        request.setPayType(isNeedPay);
        request.payamount = payAmount;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {

        retrofit.create(HospitalizedApi.class)
                .getPayExamine(getHeaders(), request)
                .enqueue(new ListResponseCallback<PayEaxmineRes>(this, request, url) {
                    @Override
                    public Object parseResponse(Response<PayEaxmineRes> response) {
                        // With no wrapper to unpack, the body itself is the result.
                        return response.body();
                    }
                });
    }
}
