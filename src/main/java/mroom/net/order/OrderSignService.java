/*
 * Submits a sign action for one order. initRequest builds a fresh OrderSignReq and setOrderId
 * fills it, so setOrderId must follow initRequest. The response is parsed by the base callback and
 * reported as tag 228 on success or 227 on failure.
 */
package mroom.net.order;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResult;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.order.OrderSignReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class OrderSignService extends BaseApiTask {

    private OrderSignReq request;

    public OrderSignService(RequestListener actionTag) {
        super(actionTag);
    }

    @Override
    protected void initRequest() {
        // A new request is built on each initialisation, so an order id set beforehand does not
        // survive.
        request = new OrderSignReq();
        setRequest(request);
    }

    public void setOrderId(String orderId){
        request.orderId = orderId;
    }

    @Override
    protected void request(Retrofit retrofit, final String flag) {
        retrofit.create(OrderApi.class).signOrder(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<MBaseResult>>(OrderSignService.this,request,flag) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MBaseResult>> response) {
                // Delegates to the base parser, since the nested MBaseResult carries only a status
                // and no data to extract.
                return super.parseResponse(response);
            }

            @Override
            public int onSuccess(int tag) {
                // Both overrides pass their fixed tags to the base, and the failure message
                // travels along with 227.
                return super.onSuccess(228);
            }

            @Override
            public int onFailed(int tag, String message) {
                return super.onFailed(227,message);
            }
        });
    }
}
