/*
 * Sends supplementary material for an existing registration through RegisteredApi.registrationData
 * and passes the RegistrationDataRes in obj on. initRequest both creates req and fixes the service
 * name, so unlike FastRegisterTask only the content needs filling. fillSupplement copies its
 * arguments, then request posts req with the callback's default codes.
 */
package mroom.net.registered;

import java.util.List;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.registered.RegistrationDataReq;
import mroom.net.res.registered.RegistrationDataRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 补充挂号资料
 */

public class RegistrationDataTask extends BaseApiTask {


    private RegistrationDataReq req;

    public RegistrationDataTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new RegistrationDataReq();
        req.service = "smarthos.online.outpatient.supplement";
        setRequest(req);
    }


    /**
     * Every call overwrites all seven fields, null arguments included, so a partial update clears
     * what it omits. id goes into req.id. The attaIdList reference is kept as is, not copied.
     */
    public void fillSupplement(String id,
                               String diseaseDescription,
                               String presentingComplaint,
                               String pastHistory,
                               String familyHistory,
                               String allergyHistory,
                               List<String> attaIdList) {
        req.presentingComplaint = presentingComplaint;
        req.pastHistory = pastHistory;
        req.familyHistory = familyHistory;
        req.allergyHistory = allergyHistory;
        req.diseaseDescription = diseaseDescription;
        req.attaIdList = attaIdList;
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<RegistrationDataRes>> call = retrofit.create(RegisteredApi.class).registrationData(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<RegistrationDataRes>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<RegistrationDataRes>> res) {
                return res.body().obj;
            }
        });
    }

}
