package lorrizo.net.manager.express;

import com.base.net.listener.RequestListener;

import lorrizo.net.req.express.ShippingReq;
import lorrizo.net.res.express.ExpressRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发票的配送记录：成功1000，未申请配送时为null
 */
public class HomeDeliveryRequest extends BaseApiTask {
    private ShippingReq req;

    public HomeDeliveryRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ShippingReq();
        req.service = "smarthos.online.shipping.invoice";
        setRequest(req);
    }

    public void setInvoiceNo(String invoiceNo) {
        req.invoiceNo = invoiceNo;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ExpressApi.class).shipping(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<ExpressRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ExpressRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(1000);
                    }
                });
    }
}
