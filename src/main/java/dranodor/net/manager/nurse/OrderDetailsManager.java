package dranodor.net.manager.nurse;

import com.base.net.listener.RequestListener;

import dranodor.net.req.nurse.NurseReq;
import dranodor.net.res.nurse.NetOrdersDetailsRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 护理订单详情：成功 1035，失败 1036
 */
public class OrderDetailsManager extends BaseApiTask {
    private NurseReq req;

    public OrderDetailsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new NurseReq();
        req.service = "smarthos.nurse.appointment.detail";
        setRequest(req);
    }

    public void setOrderId(String id) {
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(NurseApi.class).fetchOrders(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<NetOrdersDetailsRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<NetOrdersDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return 1035;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 1036;
            }
        });
    }
}
