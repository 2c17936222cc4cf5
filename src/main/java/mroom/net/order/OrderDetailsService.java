/*
 * Loads the details of one order by organisation and order id as a single GhBespeakList. The
 * public request is kept across re-initialisation, setOrgAndOrder fills it, and the callback
 * returns the wrapper's obj, reporting fixed codes 7029 and 7028.
 */
package mroom.net.order;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.order.OrderDetailsReq;
import mroom.net.res.order.GhBespeakList;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description：订单详情
 */
public class OrderDetailsService extends BaseApiTask {
    /**
     * Public and reused, so callers may set further OrderDetailsReq fields directly. These fields
     * persist between requests unless they are overwritten.
     */
    public OrderDetailsReq request;

    public OrderDetailsService(RequestListener actionTag) {
        super(actionTag);
    }

    @Override
    protected void initRequest() {
        if (request==null) {
            // Created only when absent, so the organisation and order ids already set stay in
            // place if initRequest runs again.
            request = new OrderDetailsReq();
        }
        setRequest(request);
    }

    public void setOrgAndOrder(String orgid,String orderId){
        request.orgid = orgid;
        request.orderid = orderId;
    }

    @Override
    protected void request(Retrofit retrofit, String flag) {
        retrofit.create(OrderApi.class).queryOrderDetails(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<GhBespeakList>>(OrderDetailsService.this,request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GhBespeakList>> response) {
                MBaseResultObject<GhBespeakList> data = response.body();
                // Only the single obj is returned, while the same response type is read as a list
                // in OrdersService.
                return data.obj;
            }

            @Override
            public int onSuccess(int tag) {
                // Returns 7029 directly, and on failure returns 7028 without passing the message
                // on, rather than delegating to the base callback.
                return 7029;
            }

            @Override
            public int onFailed(int tag, String message) {
                return 7028;
            }
        });
    }
}
