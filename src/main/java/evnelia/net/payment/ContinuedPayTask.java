/*
 * Resumes payment of an existing order through PaymentApi.continuedPay. After initRequest creates
 * the request, setId and setPayType fill it in. Unlike ApplyPayTask, no service name is written
 * here. The callback returns the String held in the response's obj field.
 */
package evnelia.net.payment;

import com.base.net.listener.RequestListener;

import evnelia.net.req.payment.ContinuedMBasePayReq;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 支付
 */
public class ContinuedPayTask extends BaseApiTask {

    private ContinuedMBasePayReq request;

    public ContinuedPayTask(RequestListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void initRequest() {
        request = new ContinuedMBasePayReq();
        setRequest(request);
    }

    /**
     * 设置 id
     */
    public void setId(String id) {
        // Only the id is stored and service is left untouched, so whatever value
        // ContinuedMBasePayReq holds for it is what gets sent.
        request.id = id;
    }

    /**
     * 支付方式(支付宝:true)
     */
    public void setPayType(boolean isAiliPay) {
        request.setPayType(isAiliPay);
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        retrofit.create(PaymentApi.class).continuedPay(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, request,tag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int tokenErrorCode) {
                // Success reaches the superclass as 110 and failure as 111 whatever codes arrive,
                // a pair distinct from ApplyPayTask's 100 and 101.
                return super.onSuccess(110);
            }

            @Override
            public int onFailed(int errorCode, String errorInfo) {
                return super.onFailed(111, errorInfo);
            }

        });
    }
}
