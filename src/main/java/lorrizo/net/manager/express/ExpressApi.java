package lorrizo.net.manager.express;

import java.util.Map;

import lorrizo.net.req.express.ExpressAddrReq;
import lorrizo.net.req.express.ShippingReq;
import lorrizo.net.res.express.ExpressAddrRes;
import lorrizo.net.res.express.ExpressRes;

import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 收货地址与药品配送
 */
public interface ExpressApi {
    @POST("./")
    Call<MBaseResultObject<ExpressAddrRes>> address(@HeaderMap Map<String, String> headers, @Body ExpressAddrReq req);

    @POST("./")
    Call<MBaseResultObject<ExpressRes>> shipping(@HeaderMap Map<String, String> headers, @Body ShippingReq req);
}
