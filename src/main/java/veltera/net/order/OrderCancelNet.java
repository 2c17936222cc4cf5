/*
 * Sends an order cancel or delete. initRequest creates the OrderReq and registers it, cancel() or
 * delete() fills in the service name and order id, and request() posts it through OrderApi.cancel
 * and returns the response's obj. Both setters write the same req, so the last one called decides
 * the operation.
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
 * 订单取消/删除请求
 */
public class OrderCancelNet extends BaseApiTask {

    private OrderReq req;

    public OrderCancelNet(RequestListener dataCallback) {
        super(dataCallback);
    }

    @Override
    protected void initRequest() {
        req= new OrderReq();
        setRequest(req);
    }

    public void cancel(String orderId, String cancelReason){
        req.service = "smarthos.healthcheck.order.cancel";
        req.id=orderId;
        req.cancelReason=cancelReason;
    }

    /**
     * cancelReason is left alone, so a reason set by an earlier cancel() call is still in the
     * body.
     */
    public void delete(String orderId){
        req.service = "smarthos.healthcheck.order.delete";
        req.id=orderId;
    }

    @Override
    protected void request(Retrofit retrofit, String flag) {
        retrofit.create(OrderApi.class)
                .cancel(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<OrderComboVo>>(this, req, flag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<OrderComboVo>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int wrong) {
                        // The incoming value is ignored; the base callback always gets 90045, and
                        // failures below always get 90046 with the server message kept.
                        return super.onSuccess(90045);
                    }

                    @Override
                    public int onFailed(int errorCode, String message) {
                        return super.onFailed(90046, message);
                    }
                });
    }
}
