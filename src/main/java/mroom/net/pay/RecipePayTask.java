/*
 * Assembles the payment request from three setters and posts it through PayApi.recipePay.
 * initRequest must run before setPayMode, setPatientInfo or setPayTypeFlag, because each of them
 * writes into req. Unlike the other payment tasks, the whole PayRes body goes to the listener. The
 * callback reports 2328 on success and 2327 on failure.
 */
package mroom.net.pay;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.pay.RecipeMBasePayReq;
import mroom.net.res.pay.PayRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 门诊缴费接口
 */

public class RecipePayTask extends BaseApiTask {

    private RecipeMBasePayReq req;

    public RecipePayTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new RecipeMBasePayReq();
        setRequest(req);
    }

    public void setPayMode(String payMode) {
        req.paymode = payMode;
    }

    /**
     * Arguments are not stored under their own names: patid goes into hosPatid and patientid into
     * patid. Callers must pass values in this parameter order.
     */
    public void setPatientInfo(String patid, String patvisitid, String patientid, String hosId, String identificationnumbers) {
        req.hosPatid = patid;
        req.patvisitid = patvisitid;
        req.patid = patientid;
        req.hosId = hosId;
        req.identificationnumbers = identificationnumbers;
    }

    public void setPayTypeFlag(boolean hospitalType) {
        req.setPayType(hospitalType);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<PayRes> call = retrofit.create(PayApi.class).recipePay(getHeaders(), req);
        call.enqueue(new ListResponseCallback<PayRes>(this, req, tag) {
            @Override
            public Object parseResponse(Response<PayRes> res) {
                return res.body();
            }

            @Override
            public int onSuccess(int errNo) {
                return super.onSuccess(2328);
            }

            @Override
            public int onFailed(int errNo, String strMsg) {
                return super.onFailed(2327, strMsg);
            }
        });
    }
}
