/*
 * Loads a page of orders. initRequest fixes the service name, setStatusFilter fills the status and
 * hospital filters, and request() posts through OrderApi.page, storing the paging data on the task
 * and returning the list.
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
 * 订单列表获取
 */
public class OrderPageNet extends BaseApiTask{

    private OrderReq req;

    public OrderPageNet(RequestListener dataCallback) {
        super(dataCallback);
    }

    @Override
    protected void initRequest() {
        req = new OrderReq();
        req.service = "smarthos.healthcheck.order.page";
        setRequest(req);
    }

    /**
     * Type 0 clears the status to empty, 1 and 2 pick the two named statuses, and any other type
     * keeps the previous status; hosId is overwritten on every call, even with null. Example: (1,
     * "h") gives WAIT_PAY and "h", then (5, null) keeps WAIT_PAY and sets hosId to null.
     */
    public void setStatusFilter(int type, String orgSelected){
        switch (type) {
            case 0:
                req.orderStatus = "";
                break;
            case 1:
                req.orderStatus = "WAIT_PAY";
                break;
            case 2:
                req.orderStatus = "WAIT_CHECK";
                break;
        }
        req.hosId=orgSelected;
    }

    @Override
    protected void request(Retrofit retrofit, String flag) {
        retrofit.create(OrderApi.class)
                .page(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<OrderComboVo>>(this, req, flag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<OrderComboVo>> response) {
                        // Paging data is set on the task before the list is returned as the parsed
                        // result.
                        OrderPageNet.this.setPage(response.body().page);
                        return response.body().list;
                    }

                    @Override
                    public int onSuccess(int wrong) {
                        return super.onSuccess(90041);
                    }

                    @Override
                    public int onFailed(int errorCode, String message) {
                        return super.onFailed(90042, message);
                    }
                });
    }
}
