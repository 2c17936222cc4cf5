package dranodor.net.manager.pay;

import com.base.net.listener.RequestListener;

import java.util.Map;

import dranodor.net.req.pay.MedicalPayReq;
import dranodor.net.res.pay.MedicalPayRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 体检订单支付参数；key 为 "1" 支付宝、"2" 微信
 */
public class MedicalPayManager extends BaseApiTask {
    private MedicalPayReq req;

    public MedicalPayManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MedicalPayReq();
        setRequest(req);
    }

    public void setPayParams(String orderId, String patId, String content, boolean alipay) {
        req.orderId = orderId;
        req.patId = patId;
        req.content = content;
        req.setPayType(alipay);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(MedicalPayApi.class).pay(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<MedicalPayRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MedicalPayRes>> response) {
                return response.body().obj;
            }
        });
    }

    interface MedicalPayApi {
        @POST("./")
        Call<MBaseResultObject<MedicalPayRes>> pay(@HeaderMap Map<String, String> map, @Body MedicalPayReq req);
    }
}
