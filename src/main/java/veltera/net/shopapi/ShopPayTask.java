/*
 * Async task that pays for a shop order. initRequest creates and registers one ShopPayReq, and
 * setId and setPayType then fill it in. request posts it through ShopApi.payShop and passes the
 * String payload on. Its callback replaces the success and failure codes with fixed values before
 * the base handling runs.
 */
package veltera.net.shopapi;

import com.base.net.listener.RequestListener;

import veltera.net.req.shop.ShopPayReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 商品支付
 */
public class ShopPayTask extends BaseApiTask {

    private ShopPayReq request;

    public ShopPayTask(RequestListener taskListener) {
        super(taskListener);
    }

    @Override
    protected void initRequest() {
        // Creates the request only if none exists, so earlier setters keep their values.
        if (request == null)
            request = new ShopPayReq();
        setRequest(request);
    }

    /**
     * Writes into request, which only initRequest assigns, so initRequest must run first.
     */
    public void setId(String id) {
        request.id = id;
    }

    /**
     * Delegates the isThird flag to MBasePayReq.setPayType on the same request.
     */
    public void setPayType(boolean isThird) {
        request.setPayType(isThird);
    }

    @Override
    protected void request(Retrofit retrofit, String baseUrl) {
        ShopApi physicalApi = retrofit.create(ShopApi.class);
        physicalApi.payShop(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, request, baseUrl) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int errorCode) {
                        // Ignores the incoming code and reports success with the fixed code 90025.
                        return super.onSuccess(90025);
                    }

                    @Override
                    public int onFailed(int flag, String errorCode) {
                        // Replaces the flag with 90026 while keeping the server's errorCode.
                        return super.onFailed(90026, errorCode);
                    }
                });

    }
}
