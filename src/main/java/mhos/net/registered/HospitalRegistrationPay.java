/*
 * Submits payment for a registration order. initRequest creates the HospitalRegistrationReq and
 * registers it. setPayInfo fills in the hospital, the order and the pay type, and request sends it
 * through RegisteredApi.submitRegistration. The callback returns the whole PayEaxmineRes body, and
 * the base callback's default success and failure codes are kept.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.HospitalRegistrationReq;
import mhos.net.res.pay.PayEaxmineRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 挂号支付
 */
public class HospitalRegistrationPay extends BaseApiTask {

    private HospitalRegistrationReq request;

    public HospitalRegistrationPay(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        request = new HospitalRegistrationReq();
        setRequest(request);
    }

    public void setPayInfo(String orgid, String orderid, boolean isWeChatPay) {
        request.orgid = orgid;
        request.orderid = orderid;
        // The boolean is handed to the request object, which decides how it is stored.
        request.setPayType(isWeChatPay);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(RegisteredApi.class).submitRegistration(getHeaders(), request).enqueue(new ListResponseCallback<PayEaxmineRes>(this, request, tag) {
            @Override
            public Object parseResponse(Response<PayEaxmineRes> response) {
                return response.body();
            }
        });
    }
}
