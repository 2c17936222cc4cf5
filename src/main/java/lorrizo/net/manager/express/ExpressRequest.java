package lorrizo.net.manager.express;

import com.base.net.listener.RequestListener;

import lorrizo.net.req.express.InvoiceInfo;
import lorrizo.net.req.express.ShippingReq;
import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.net.res.express.ExpressRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发票药品申请配送到收货地址：成功900
 */
public class ExpressRequest extends BaseApiTask {
    private ShippingReq req;

    public ExpressRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ShippingReq();
        req.service = "smarthos.online.shipping.add";
        setRequest(req);
    }

    public void setExpressInfo(IllPatRes pat, InvoiceInfo invoice, ExpressAddrRes addr) {
        req.compatId = pat.id;
        req.invoiceNo = invoice.invNo;
        req.hosId = invoice.hosId;
        req.addressId = addr.id;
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
                        return super.onSuccess(900);
                    }
                });
    }
}
