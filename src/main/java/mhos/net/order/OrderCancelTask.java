/*
 * Cancels a booked order. initRequest creates the request and registers it with the base task, and
 * setCancelParams fills in the five identifying fields. request then posts it through
 * OrderApi.cancelOrder. Unlike the list tasks, its callback is also given the url, and parsing is
 * left to the base callback.
 */
package mhos.net.order;

import com.base.net.listener.RequestListener;

import mhos.net.req.order.OrderCancelReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResult;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :取消预约订单
 */
public class OrderCancelTask extends BaseApiTask {
    public OrderCancelTask(RequestListener activityCallback) {
        super(activityCallback);
    }

    /**
     * Set only by initRequest; setCancelParams writes straight into it, so initRequest must have
     * run first.
     */
    private OrderCancelReq orderCancelReq;

    @Override
    protected void initRequest() {
        orderCancelReq = new OrderCancelReq();
        setRequest(orderCancelReq);
    }

    /**
     * 设置取消预约所需参数
     */
    public void setCancelParams(String orgid,String oper,String orderid,String pass,String visitdate) {
        orderCancelReq.orderid = orderid;
        orderCancelReq.pass = pass;
        orderCancelReq.orgid = orgid;
        orderCancelReq.oper = oper;
        orderCancelReq.visitdate = visitdate;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        OrderApi hosOrderApi = retrofit.create(OrderApi.class);
        hosOrderApi.cancelOrder(getHeaders(), orderCancelReq)
                .enqueue(new ListResponseCallback<MBaseResult>(this, orderCancelReq, url) {

                    @Override
                    public Object parseResponse(Response<MBaseResult> response) {
                        // Adds nothing of its own: the base parse of the bare MBaseResult reply is
                        // returned as is.
                        return super.parseResponse(response);
                    }

                    @Override
                    public int onSuccess(int code) {
                        // Success is reported as 2328 and failure as 2327, whatever code arrives.
                        return super.onSuccess(2328);
                    }

                    @Override
                    public int onFailed(int code, String errMsg) {
                        return super.onFailed(2327, errMsg);
                    }
                });
    }
}
