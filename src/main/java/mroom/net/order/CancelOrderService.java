/*
 * Cancels an order identified by organisation and order id. Callers fill the request either with
 * setOrgAndOrder, keeping whatever service value CancelOrderReq starts with, or with
 * prepareWlmzCancel, which also switches the body's service name to cancelWlmzOrder. The result is
 * a plain MBaseResult reported as tag 2328 on success and 2327 on failure.
 */
package mroom.net.order;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResult;

import mroom.net.req.order.CancelOrderReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class CancelOrderService extends BaseApiTask {

    private CancelOrderReq request;

    public CancelOrderService(RequestListener actionTag) {
        super(actionTag);
    }

    @Override
    protected void initRequest() {
        // A new request is built on each initialisation, which also discards a service override
        // set by prepareWlmzCancel.
        request = new CancelOrderReq();
        setRequest(request);
    }

    public void setOrgAndOrder(String orgid,String orderId){
        request.orgid = orgid;
        request.orderid = orderId;
    }

    /**
     * 使用 cancelWlmzOrder 服务取消订单
     */
    public void prepareWlmzCancel(String orgid,String orderId) {
        // Every OrderApi call posts to the same path, so this field carried in the body is what
        // distinguishes the cancelWlmzOrder variant.
        request.service = "smarthos.yygh.apiOrderService.cancelWlmzOrder";
        request.orgid = orgid;
        request.orderid = orderId;    }

    @Override
    protected void request(Retrofit retrofit, final String flag) {
        retrofit.create(OrderApi.class).cancelOrder(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResult>(CancelOrderService.this,request,flag) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                // Parsing is left to the base callback because the response carries no payload
                // beyond the MBaseResult status.
                return super.parseResponse(response);
            }

            @Override
            public int onSuccess(int tag) {
                return super.onSuccess(2328);
            }

            @Override
            public int onFailed(int tag, String message) {
                return super.onFailed(2327,message);
            }
        });
    }
}
