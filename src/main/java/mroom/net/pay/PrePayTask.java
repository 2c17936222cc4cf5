/*
 * Prepares a pre-payment request in one of two forms and sends it through PayApi.prePay. After
 * initRequest creates req, the caller picks fillPrePayment or fillWlmzPayRegister, which set
 * different fields and service names. request then posts req and passes the MRoomPayData from the
 * result's obj field on. It reports 2367 on success and 2368 on failure, whatever errNo arrives.
 */
package mroom.net.pay;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.pay.PrePayReq;
import mroom.ui.bean.MRoomPayData;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PrePayTask extends BaseApiTask {

    private PrePayReq req;

    public PrePayTask(RequestListener okAction) {
        super(okAction);
    }


    @Override
    protected void initRequest() {
        req = new PrePayReq();
        setRequest(req);
    }

    /**
     * Fills every patient and order identifier, fixes isWlmz to "0" and selects the prePayment
     * service. It must follow initRequest, since req is written directly.
     */
    public void fillPrePayment(String patid, String orgid, String numid, String patvisitid, String orderid, String patientid) {
        req.patid = patid;
        req.orgid = orgid;
        req.numid = numid;
        req.patid = patid;
        req.patvisitid = patvisitid;
        req.orderid = orderid;
        req.patientid = patientid;
        req.isWlmz = "0";
        req.service = "smarthos.yygh.apiOrderService.prePayment";
    }


    /**
     * Unlike fillPrePayment, this sets neither orderid nor isWlmz. Those keep whatever values req
     * already holds, and only the service name differs on the fields both methods set.
     */
    public void fillWlmzPayRegister(String patid, String orgid, String numid, String patvisitid, String patientid) {
        req.patid = patid;
        req.orgid = orgid;
        req.numid = numid;
        req.patvisitid = patvisitid;
        req.patientid = patientid;
        req.service = "smarthos.yygh.apiOrderService.wlmzPayRegister";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<MRoomPayData>> call = retrofit.create(PayApi.class).prePay(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<MRoomPayData>>(this, req, tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MRoomPayData>> res) {
                return res.body().obj;
            }

            @Override
            public int onSuccess(int errNo) {
                return super.onSuccess(2367);
            }

            @Override
            public int onFailed(int errNo, String strMsg) {
                return super.onFailed(2368, strMsg);
            }
        });
    }

}
