package mmine.net.manager.pay;

import com.base.net.listener.RequestListener;

import java.util.Map;

import mmine.net.req.pay.PayRecordReq;
import mmine.net.res.pay.PayRecordRes;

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
 * 消费记录：用户各业务的支付和退款，新的在前
 */
public class PayRecordRequest extends BaseApiTask {
    private PayRecordReq req;

    public PayRecordRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new PayRecordReq();
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PayRecordApi.class)
                .payRecords(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<PayRecordRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<PayRecordRes>> response) {
                        setPage(response.body().page);
                        return response.body().list;
                    }
                });
    }

    interface PayRecordApi {
        @POST("./")
        Call<MBaseResultObject<PayRecordRes>> payRecords(@HeaderMap Map<String, String> headers, @Body PayRecordReq request);
    }
}
