/*
 * Retrofit interface for the shop calls. All three methods POST to the base path "./" with
 * caller-supplied headers and differ only in the body, whose preset service field names the call.
 * Both detail calls decode into ShopDetailsRes, and payment decodes into a String payload.
 */
package veltera.net.shopapi;

import java.util.Map;

import veltera.net.req.shop.ShopDetailsReq;
import veltera.net.req.shop.ShopOrderDetailsReq;
import veltera.net.req.shop.ShopPayReq;
import veltera.net.res.shop.ShopDetailsRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface ShopApi {

    //获取商品详情
    @POST("./")
    Call<MBaseResultObject<ShopDetailsRes>> fetchShopDetails(@HeaderMap Map<String, String> headers, @Body ShopDetailsReq req);
    //获取个人商品  订单详情
    @POST("./")
    Call<MBaseResultObject<ShopDetailsRes>> fetchShopOrderDetails(@HeaderMap Map<String, String> headers, @Body ShopOrderDetailsReq req);

    //商品支付
    @POST("./")
    Call<MBaseResultObject<String>> payShop(@HeaderMap Map<String, String> headers, @Body ShopPayReq req);
}
