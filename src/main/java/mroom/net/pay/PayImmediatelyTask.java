/*
 * Builds and sends the immediate-payment request. initRequest creates the request object,
 * setPaymentInfo fills it, and request posts it through PayApi.payImmediately. The obj field of
 * the response is what reaches the listener. Fixed codes replace the incoming ones on both success
 * and failure.
 */
package mroom.net.pay;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.pay.MBasePayImmediatelyReq;
import mroom.net.res.pay.PayImmediatelRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PayImmediatelyTask extends BaseApiTask {

    private MBasePayImmediatelyReq req;

    public PayImmediatelyTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new MBasePayImmediatelyReq();
        setRequest(req);
    }


    /**
     * Needs initRequest to have run first, because it writes into req. A paymentType of "1"
     * selects the ghPayment service; any other value, null included, selects wlmzGhPayment.
     * hospitalType goes straight to the request's setPayType.
     */
    public void setPaymentInfo(String paymentType, String orderid, String orgid, boolean hospitalType) {
        if ("1".equals(paymentType)) {
            req.service = "smarthos.yygh.ApiyGHpaymentService.ghPayment";
        } else {
            req.service = "smarthos.yygh.ApiyGHpaymentService.wlmzGhPayment";
        }
        req.orderid = orderid;
        req.orgid = orgid;
        req.setPayType(hospitalType);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<PayImmediatelRes> call = retrofit.create(PayApi.class).payImmediately(getHeaders(), req);
        call.enqueue(new ListResponseCallback<PayImmediatelRes>(this, req, tag) {
            @Override
            public Object parseResponse(Response<PayImmediatelRes> res) {
                return res.body().obj;
            }

            // The incoming errNo is discarded: 2329 is always passed up on success, and 2330 on
            // failure.
            @Override
            public int onSuccess(int errNo) {
                return super.onSuccess(2329);
            }

            @Override
            public int onFailed(int errNo, String strMsg) {
                return super.onFailed(2330, strMsg);
            }
        });
    }

}
