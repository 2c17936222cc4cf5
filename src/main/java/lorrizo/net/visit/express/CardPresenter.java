package lorrizo.net.visit.express;

import com.base.net.listener.RequestListener;

import lorrizo.net.manager.express.ExpressApi;
import lorrizo.net.req.express.ShippingReq;
import lorrizo.net.res.express.ExpressRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 确认收货：成功800，key为配送记录id；失败801
 */
public class CardPresenter extends BaseApiTask {
    private ShippingReq req;

    public CardPresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ShippingReq();
        req.service = "smarthos.online.shipping.confirm";
        setRequest(req);
    }

    public void setExpressId(String id) {
        req.id = id;
    }

    public void confirmReceived(String id) {
        setExpressId(id);
        request(id);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ExpressApi.class).shipping(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<ExpressRes>>(this, req, key) {
                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(800);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(801, msg);
                    }
                });
    }
}
