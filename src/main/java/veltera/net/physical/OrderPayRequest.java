/*
 * Asks the server to pay for a health-check order. initRequest builds a PhysicalMBasePayReq the
 * first time, with the order-pay service name. setId and setPayType fill in which order is paid
 * and how, and request posts it through PhysicalService and returns the response's obj, a String.
 */
package veltera.net.physical;

import veltera.net.req.physical.PhysicalMBasePayReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 描述:体检订单支付接口
 */
public class OrderPayRequest extends BaseApiTask {
    private PhysicalMBasePayReq payReq;

    public OrderPayRequest(com.base.net.listener.RequestListener mdt) {
        super(mdt);
    }

    @Override
    protected void initRequest() {
        if (payReq == null) {
            payReq = new PhysicalMBasePayReq();
            payReq.service = "smarthos.healthcheck.order.pay";
        }
        setRequest(payReq);
    }

    public void setId(String id) {
        payReq.id = id;
    }

    /**
     * Delegates to the request object's own setPayType, which decides how the deposit flag is
     * stored in the body.
     */
    public void setPayType(boolean isDeposit) {
        payReq.setPayType(isDeposit);
    }

    @Override
    protected void request(Retrofit client, String url) {
        PhysicalService service = client.create(PhysicalService.class);
        service.payOrder(getHeaders(), payReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, payReq, url) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        MBaseResultObject mBaseResultObject = response.body();
                        // The pay result is a single String in obj rather than a list.
                        return mBaseResultObject.obj;
                    }

                    @Override
                    public int onSuccess(int errorType) {
                        // 90033 on success and 90034 on failure replace the incoming errorType.
                        return super.onSuccess(90033);
                    }

                    @Override
                    public int onFailed(int errorType, String errorMsg) {
                        return super.onFailed(90034, errorMsg);
                    }
                });
    }
}
