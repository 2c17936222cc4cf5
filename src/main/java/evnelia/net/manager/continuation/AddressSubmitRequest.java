package evnelia.net.manager.continuation;

import com.base.net.listener.RequestListener;

import evnelia.net.req.continuation.ContinuationAddressReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 提交续方药品的配送地址
 */
public class AddressSubmitRequest extends BaseApiTask {
    private ContinuationAddressReq req;

    public AddressSubmitRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ContinuationAddressReq();
        setRequest(req);
    }

    public void setAddress(String id, String mobile, String name, String areaCode, String address) {
        req.id = id;
        req.shippingMobile = mobile;
        req.shippingName = name;
        req.areaCode = areaCode;
        req.shippingAddress = address;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ContinuationService.class).submitAddress(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return super.onSuccess(210);
            }

            @Override
            public int onFailed(int what, String msg) {
                return super.onFailed(201, msg);
            }
        });
    }
}
