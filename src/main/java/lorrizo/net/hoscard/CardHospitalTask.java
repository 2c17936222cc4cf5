/*
 * Looks up hospital visit numbers for a patient through HospitalCardApi.findHospital.
 * selectHosPatvisit fills the private request. The callback returns the list part of the response
 * and picks its result codes by whether a patid was given.
 */
package lorrizo.net.hoscard;

import android.text.TextUtils;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import lorrizo.net.req.hos.CardHospitalReq;
import lorrizo.net.res.hos.HospitalRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CardHospitalTask extends BaseApiTask {
    private CardHospitalReq req;
    public CardHospitalTask(RequestListener parent) {
        super(parent);
    }

    @Override
    protected void initRequest() {
        req = new CardHospitalReq();
        setRequest(req);
    }

    /**
     * 获取就诊号
     */
    public void selectHosPatvisit(String patid,String patvisitId) {
        // Only the service, patid and patvisitId are filled; nothing is sent here.
        req.service = "smarthos.yygh.ApiPatientService.selectHosPatvisitId";
        req.patid = patid;
        req.patvisitId = patvisitId ;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        HospitalCardApi api = retrofit.create(HospitalCardApi.class);
        Call<MBaseResultObject<HospitalRes>> call = api.findHospital(getHeaders(),req);
        // No tag is passed to this callback, unlike in the card bind and find tasks.
        call.enqueue(new ListResponseCallback<MBaseResultObject<HospitalRes>>(this,req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HospitalRes>> response) {
                return response.body().list;
            }
            @Override
            public int onSuccess(int error) {
                // TextUtils.isEmpty treats null and "" alike, so either gives 2222, and any other
                // patid gives 2223.
                if (TextUtils.isEmpty(CardHospitalTask.this.req.patid)) {
                    return super.onSuccess(2222);
                } else {
                    return super.onSuccess(2223);
                }
            }
            @Override
            public int onFailed(int error, String falseResult) {
                // Failures split the same way: 2228 without a patid, 2229 with one.
                if (TextUtils.isEmpty(CardHospitalTask.this.req.patid)) {
                    return super.onFailed(2228, falseResult);
                } else {
                    return super.onFailed(2229, falseResult);
                }
            }
        });
    }
}
