/*
 * Fetches the available numbers for one schedule entry through RegisteredApi.numbers. fillNumber
 * copies orgid into both orgid and hosId, so the two fields always match. request passes the
 * result's list field on and also hands the tag to the callback. It reports 900 on success and 901
 * on failure.
 */
package mroom.net.registered;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.registered.NumberReq;
import mhos.net.res.registered.WsResNum;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NumberTask extends BaseApiTask {

    private NumberReq req;

    public NumberTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new NumberReq();
        setRequest(req);
    }

    /**
     * schidCode and ampm are stored unchanged, so the caller must supply them in whatever format
     * the server expects. Must follow initRequest.
     */
    public void fillNumber(String orgid, String schidCode, String ampm) {
        req.orgid = orgid;
        req.hosId = orgid;
        req.schid = schidCode;
        req.ampm = ampm;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<WsResNum>> call = retrofit.create(RegisteredApi.class).numbers(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<WsResNum>>(this, req,tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<WsResNum>> res) {
                return res.body().list;
            }

            @Override
            public int onSuccess(int errNo) {
                return super.onSuccess(900);
            }


            @Override
            public int onFailed(int errNo, String strMsg) {
                return super.onFailed(901, strMsg);
            }
        });

    }
}
