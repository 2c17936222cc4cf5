package dranodor.net.manager.pay;

import com.base.net.listener.RequestListener;

import dranodor.net.manager.nurse.NurseApi;
import dranodor.net.req.pay.MBasePayServiceReq;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 护理订单支付：成功 2328（支付参数），key 为 "1" 支付宝、"2" 微信
 */
public class NursePayManager extends BaseApiTask {
    private MBasePayServiceReq req;

    public NursePayManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new MBasePayServiceReq();
        setRequest(req);
    }

    /**
     * feeType 0 服务费，1 耗材费；alipay 为 true 时走支付宝
     */
    public void setPayParams(String id, int feeType, boolean alipay) {
        req.id = id;
        req.biZType = feeType == 0 ? "SERVE_FEE" : "CONSUMABLE_FEE";
        req.setPayType(alipay);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(NurseApi.class).pay(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return 2328;
            }
        });
    }
}
