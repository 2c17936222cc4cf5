/*
 * Lists a patient's booked registration orders. After initRequest creates and registers the
 * request, one of four setters chooses the query: by patient, by patient and ID card with schedule
 * type "1" or "2", or by one specific order. request then posts it through OrderApi, stores the
 * reply's page on the task and returns the reply's list.
 */
package mhos.net.order;

import mhos.net.req.order.OrderNumberReq;
import mhos.net.res.registered.GhBespeakList;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBasePage;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * desc   :获取预约挂号订单
 */
public class OrderNumberTask extends BaseApiTask {

    public OrderNumberTask(com.base.net.listener.RequestListener activityCallback) {
        super(activityCallback);
    }

    /**
     * Shared by all four setters, and none of them clears fields set by another, so values from an
     * earlier setter call stay in the request.
     */
    private OrderNumberReq orderNumberReq;

    @Override
    protected void initRequest() {
        orderNumberReq = new OrderNumberReq();
        setRequest(orderNumberReq);
    }

    /**
     * 设置 查询预约所需参数
     */
    public void setPatientOrderParams(String patid) {
        // Sets only patid, orderType and service; schtype, idcard and the order fields keep any
        // values set earlier.
        orderNumberReq.patid = patid;
        orderNumberReq.orderType = "1";
        orderNumberReq.service = "smarthos.yygh.apiOrderService.bookOrderList";
    }

    /**
     * 按就诊人和证件号设置查询参数
     */
    public void setIdcardOrderParams(String patid, String idcard) {
        orderNumberReq.idcard = idcard;
        orderNumberReq.patid = patid;
        orderNumberReq.schtype = "1";
        orderNumberReq.orderType = "2";
        orderNumberReq.service = "smarthos.yygh.apiOrderService.bookOrderList";
    }

    /**
     * 同上，排班类型为 2
     */
    public void setSchedulingOrderParams(String patid, String idcard) {
        // The order matters: the delegate sets schtype to "1", and the next line must run after it
        // to change it to "2".
        setIdcardOrderParams(patid, idcard);
        orderNumberReq.schtype = "2";
    }

    /**
     * 按订单设置查询参数
     */
    public void setBookingParams(String orgid, String patientid, String orderid, String id) {
        // The patientid argument is stored in the request's patid field, and idcard is left
        // untouched.
        orderNumberReq.orderid = orderid;
        orderNumberReq.orgid = orgid;
        orderNumberReq.patid = patientid;
        orderNumberReq.id = id;
        orderNumberReq.schtype = "1";
        orderNumberReq.orderType = "2";
        orderNumberReq.service = "smarthos.yygh.apiOrderService.bookOrderList";
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        OrderApi orderApi = retrofit.create(OrderApi.class);
        orderApi.queryOrderNumbers(getHeaders(), orderNumberReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<GhBespeakList>>(this, orderNumberReq) {

                    @Override
                    public Object parseResponse(Response<MBaseResultObject<GhBespeakList>> response) {
                        MBaseResultObject<GhBespeakList> data = response.body();
                        MBasePage page = data.page;
                        OrderNumberTask.this.setPage(page);
                        return data.list;
                    }

                    @Override
                    public int onSuccess(int code) {
                        // Codes are fixed: 2228 on success and 2227 on failure.
                        return super.onSuccess(2228);
                    }

                    @Override
                    public int onFailed(int code, String errMsg) {
                        return super.onFailed(2227, errMsg);
                    }
                });
    }
}
