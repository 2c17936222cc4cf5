package veltera.net.order;

import com.library.net.listener.DataCallback;

import veltera.net.req.order.OrderReq;
import veltera.net.res.order.OrderComboVo;

import modulebase.net.manager.BasePageTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 订单列表获取
 */
public class OrderPageNet extends BasePageTask{

    private OrderReq req;

    public OrderPageNet(DataCallback dataCallback) {
        super(dataCallback);
    }

    @Override
    protected void initReq() {
        req = new OrderReq();
        req.service = "smarthos.healthcheck.order.page";
        request(req);
    }

    /**
     * type 0 sends an empty orderStatus, 1 sends WAIT_PAY and 2 sends WAIT_CHECK. Any other type
     * keeps the previous status. hosId is always overwritten, even with null.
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
    protected void doRequest(Retrofit retrofit, String flag) {
        retrofit.create(OrderApi.class)
                .page(getHeaderMap(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<OrderComboVo>>(this, req, flag) {
                    @Override
                    public Object getResponseData(Response<MBaseResultObject<OrderComboVo>> response) {
                        // Paging info and the list are read from the same body, so page state
                        // matches the rows returned.
                        OrderPageNet.this.setPageInfo(response.body().page);
                        return response.body().list;
                    }

                    @Override
                    public int onFailed(int wrong) {
                        // 90041/90042 are also used by HospitalBookNet, so these codes alone do
                        // not identify which task failed.
                        return super.onFailed(90041);
                    }

                    @Override
                    public int onError(int errorCode, String message) {
                        return super.onError(90042, message);
                    }
                });
    }
}
