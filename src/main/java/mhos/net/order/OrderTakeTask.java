/*
 * Takes a registration number for an existing booking. fillFromBespeak copies the booking's
 * identifiers into the request that initRequest created, and request posts it through
 * OrderApi.takeOrder. The reply holds a single booking object rather than a page, so no paging is
 * stored.
 */
package mhos.net.order;

import mhos.net.req.order.OrderTakeReq;
import mhos.net.res.registered.GhBespeakList;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :挂号取号
 */
public class OrderTakeTask extends BaseApiTask {
    public OrderTakeTask(com.base.net.listener.RequestListener activityCallback) {
        super(activityCallback);
    }

    /**
     * Assigned only in initRequest, which must run before fillFromBespeak writes to it.
     */
    private OrderTakeReq orderTakeReq;

    @Override
    protected void initRequest() {
        orderTakeReq = new OrderTakeReq();
        setRequest(orderTakeReq);
    }


    /**
     * 根据预约订单设置取号参数
     */
    public void fillFromBespeak(GhBespeakList ghBespeakList) {
        // Six fields are copied one-to-one from the booking, so a null field in the booking goes
        // into the request as null.
        orderTakeReq.orgid = ghBespeakList.orgid;
        orderTakeReq.numid = ghBespeakList.numid;
        orderTakeReq.patid = ghBespeakList.patid;
        orderTakeReq.patvisitid = ghBespeakList.patvisitid;
        orderTakeReq.orderid = ghBespeakList.orderid;
        orderTakeReq.patientid = ghBespeakList.patientid;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        OrderApi ghBespeakingApi = retrofit.create(OrderApi.class);
        ghBespeakingApi.takeOrder(getHeaders(), orderTakeReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<GhBespeakList>>(this, orderTakeReq, url) {

                    @Override
                    public Object parseResponse(Response<MBaseResultObject<GhBespeakList>> response) {
                        // The wrapper's single obj is the result.
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int code) {
                        // Reports 189 on success and 190 on failure, regardless of the incoming
                        // code.
                        return super.onSuccess(189);
                    }

                    @Override
                    public int onFailed(int code, String errMsg) {
                        return super.onFailed(190, errMsg);
                    }
                });
    }
}
