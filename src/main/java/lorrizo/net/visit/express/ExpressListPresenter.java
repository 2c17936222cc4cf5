package lorrizo.net.visit.express;

import com.base.net.listener.RequestListener;

import lorrizo.net.manager.express.ExpressApi;
import lorrizo.net.req.express.ShippingReq;
import lorrizo.net.res.express.ExpressRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 药品配送列表（配送中/已收货）：成功300
 */
public class ExpressListPresenter extends BaseApiTask {
    private ShippingReq req;

    public ExpressListPresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ShippingReq();
        req.service = "smarthos.online.shipping.list";
        setRequest(req);
    }

    public void setDeliveringRequest() {
        req.shippingState = "1";
    }

    public void setReceivedRequest() {
        req.shippingState = "2";
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ExpressApi.class).shipping(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<ExpressRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ExpressRes>> response) {
                        return response.body().list;
                    }
                });
    }
}
