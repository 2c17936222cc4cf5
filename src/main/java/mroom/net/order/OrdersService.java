/*
 * Loads a patient's orders page by page as GhBespeakList items. The public request is reused,
 * setPatid or setPatidWithState fills it, and each response stores its page info on the task
 * before the list is returned. Outcomes are reported as fixed codes 7021 and 7031.
 */
package mroom.net.order;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.order.OrdersReq;
import mroom.net.res.order.GhBespeakList;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Description：我的订单请求数据
 */
public class OrdersService extends BaseApiTask {
    public OrdersReq request;

    public OrdersService(RequestListener actionTag) {
        super(actionTag);
    }

    @Override
    protected void initRequest() {
        // Created only when absent, so the patient id, order state and paging fields persist
        // across re-initialisation.
        if (request==null) {
            request = new OrdersReq();
        }
        setRequest(request);
    }

    public void setPatid(String patid){
        // Leaves orderState untouched, so after setPatidWithState the "0" filter stays in the
        // reused request.
        request.patid = patid;
    }

    public void setPatidWithState(String patid){
        request.patid = patid;
        // Adds an order-state filter of "0" alongside the patient id. Only a direct write to the
        // public request clears it again.
        request.orderState = "0";
    }

    @Override
    protected void request(Retrofit retrofit, String flag) {
        retrofit.create(OrderApi.class).queryOrders(getHeaders(), request).enqueue(new ListResponseCallback<MBaseResultObject<GhBespeakList>>(OrdersService.this,request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<GhBespeakList>> response) {
                MBaseResultObject<GhBespeakList> data = response.body();
                // Records the server page info on the task so the following request can fetch the
                // next page.
                OrdersService.this.setPage(data.page);
                return data.list;
            }

            @Override
            public int onSuccess(int tag) {
                // Returns 7021 directly, and on failure 7031 without the message, rather than
                // calling the base callback methods.
                return 7021;
            }

            @Override
            public int onFailed(int tag, String message) {
                return 7031;
            }
        });
    }
}
