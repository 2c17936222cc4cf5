package evnelia.net.payment;

import com.net.task.listener.NetTaskListener;

import evnelia.net.req.payment.ContinuedMBasePayReq;

import modulebase.net.manager.MBaseCallback;
import modulebase.net.manager.MBaseTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 支付
 */
public class ContinuedPayTask extends MBaseTask {

    private ContinuedMBasePayReq request;

    public ContinuedPayTask(NetTaskListener netTaskImpl) {
        super(netTaskImpl);
    }

    @Override
    protected void onCreateReq() {
        // No method in this class sets the service field. Only id and pay type are filled in.
        request = new ContinuedMBasePayReq();
        setReq(request);
    }

    /**
     * 设置 id
     */
    public void setId(String id) {
        // id is sent as given, and null is not checked.
        request.id = id;
    }

    /**
     * 支付方式(支付宝:true)
     */
    public void setPayType(boolean isAiliPay) {
        request.setPayType(isAiliPay);
    }

    @Override
    protected void onRequest(Retrofit retrofit, final String tag) {
        retrofit.create(PaymentApi.class).continuedPay(getHeaderMap(), request).enqueue(new MBaseCallback<MBaseResultObject<String>>(this, request,tag) {
            @Override
            public Object getObject(Response<MBaseResultObject<String>> response) {
                // The result is a single string in obj.
                return response.body().obj;
            }

            // Incoming codes are replaced with fixed 110 and 111, not ApplyPayTask's 100 and 101.
            @Override
            public int getTokenErrorCode(int tokenErrorCode) {
                return super.getTokenErrorCode(110);
            }

            @Override
            public int getErrorCode(int errorCode, String errorInfo) {
                return super.getErrorCode(111, errorInfo);
            }

        });
    }
}
