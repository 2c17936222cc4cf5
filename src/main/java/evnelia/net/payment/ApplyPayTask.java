/*
 * Submits a payment for an order through PaymentApi.applyPay. Callers set the order id, which also
 * selects the pay service, and the payment method before the request is sent. The callback reads
 * the unwrapped ApplyPayRes and picks one of its fields by comparing the request's hospital code
 * with the app's.
 */
package evnelia.net.payment;

import android.text.TextUtils;

import com.base.net.listener.RequestListener;

import evnelia.net.req.payment.ApplyMBasePayReq;
import evnelia.net.res.payment.ApplyPayRes;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.utile.other.AppConfig;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 支付
 */
public class ApplyPayTask extends BaseApiTask {

    private ApplyMBasePayReq request;

    public ApplyPayTask(RequestListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void initRequest() {
        request = new ApplyMBasePayReq();
        setRequest(request);
    }

    /**
     * 设置支付用订单号
     */
    public void setOrderId(String orderId) {
        // The service name is written here rather than in initRequest, so this class only puts it
        // on the request when setOrderId is called.
        request.service = "smarthos.recipe.order.pay";
        request.orderId = orderId;
    }

    /**
     * 支付方式(支付宝:true)
     */
    public void setPayType(boolean isAiliPay) {
        request.setPayType(isAiliPay);
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        retrofit.create(PaymentApi.class).applyPay(getHeaders(), request).enqueue(new ListResponseCallback<ApplyPayRes>(this, request,tag) {
            @Override
            public Object parseResponse(Response<ApplyPayRes> response) {
                // TextUtils.equals is null-safe and is true when both sides are null. When hosId
                // matches AppConfig.orgCode, keyword is returned; otherwise obj is returned.
                if (TextUtils.equals(request.hosId, AppConfig.orgCode)) {
                    return response.body().keyword;
                } else {
                    return response.body().obj;
                }
            }

            @Override
            public int onSuccess(int tokenErrorCode) {
                return super.onSuccess(100);
            }

            @Override
            public int onFailed(int errorCode, String errorInfo) {
                return super.onFailed(101, errorInfo);
            }

        });
    }
}
