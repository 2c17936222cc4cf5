/*
 * Submits a registration together with a patient's history and attachment IDs. initRequest creates
 * req, fillFastRegister copies every argument into it, and request posts it through
 * RegisteredApi.fastRegister. The FastRegisteredRes in the result's obj field goes to the
 * listener, with the callback's default codes.
 */
package mroom.net.registered;

import java.util.List;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.registered.FastRegisterReq;
import mroom.net.res.registered.FastRegisteredRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 预约挂号
 */

public class FastRegisterTask extends BaseApiTask {


    private FastRegisterReq req;

    public FastRegisterTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new FastRegisterReq();
        setRequest(req);
    }


    /**
     * type is stored as compatId, and bind is stored under its own name. The attaIdList reference
     * is assigned, not copied, so changes the caller makes to that list before sending show up in
     * req. No service name is set in this class.
     */
    public void fillFastRegister(String type,
                                 String bind,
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
        req.compatId = type;
        req.bind = bind;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<FastRegisteredRes>> call = retrofit.create(RegisteredApi.class).fastRegister(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<FastRegisteredRes>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<FastRegisteredRes>> res) {
                return res.body().obj;
            }
        });
    }

}
