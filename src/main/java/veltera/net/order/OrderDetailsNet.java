/*
 * Fetches one order's details. initRequest fixes the service name on a new OrderReq, setOrderId
 * fills its id, and request() posts it through OrderApi.details and passes on the response's obj.
 */
package veltera.net.order;

import com.base.net.listener.RequestListener;

import veltera.net.req.order.OrderReq;
import veltera.net.res.order.OrderComboVo;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 订单详情请求
 */
public class OrderDetailsNet extends BaseApiTask {

    private OrderReq req;

    public OrderDetailsNet(RequestListener dataCallback) {
        super(dataCallback);
    }

    @Override
    protected void initRequest() {
        req= new OrderReq();
        req.service = "smarthos.healthcheck.order.details";
        setRequest(req);
    }

    /**
     * Writes into the req made by initRequest, so it only works once that has run; the id stays
     * until it is changed.
     */
    public void setOrderId(String orderId){
        req.id=orderId;
    }

    @Override
    protected void request(Retrofit retrofit, String flag) {
        retrofit.create(OrderApi.class)
                .details(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<OrderComboVo>>(this, req, flag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<OrderComboVo>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int wrong) {
                        // The passed value is discarded in favour of 90043 here, and any error
                        // code in favour of 90044 below, while the message is kept.
                        return super.onSuccess(90043);
                    }

                    @Override
                    public int onFailed(int errorCode, String message) {
                        return super.onFailed(90044, message);
                    }
                });
    }
}
