/*
 * Async task that fetches a personal shop order's details. It follows the same steps as the
 * goods-detail task: lazy request creation in initRequest, then setId, then an enqueued ShopApi
 * call. The response decodes into the same ShopDetailsRes type, and its obj payload goes to
 * ListResponseCallback.
 */
package veltera.net.shopapi;

import com.base.net.listener.RequestListener;

import veltera.net.req.shop.ShopOrderDetailsReq;
import veltera.net.res.shop.ShopDetailsRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取个人商品  订单详情
 */
public class ShopOrderDetailsTask extends BaseApiTask {

    private ShopOrderDetailsReq request;

    public ShopOrderDetailsTask(RequestListener taskListener) {
        super(taskListener);
    }

    @Override
    protected void initRequest() {
        // Creates the request only once, so a second init does not discard the id already set.
        if (request == null)
            request = new ShopOrderDetailsReq();
        setRequest(request);
    }

    /**
     * Writes into request, which only initRequest assigns, so initRequest must have run before
     * this.
     */
    public void setId(String id) {
        request.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String baseUrl) {
        // Goes through fetchShopOrderDetails, whose body carries the order-info service name
        // rather than the goods-detail one.
        ShopApi physicalApi = retrofit.create(ShopApi.class);
        physicalApi.fetchShopOrderDetails(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<ShopDetailsRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ShopDetailsRes>> response) {
                        // Passes on only the obj payload of the result wrapper.
                        return response.body().obj;
                    }
                });
    }
}
