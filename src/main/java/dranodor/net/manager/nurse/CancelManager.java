package dranodor.net.manager.nurse;

import com.base.net.listener.RequestListener;

import dranodor.net.req.nurse.NurseReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 取消护理订单：成功 1038（true），失败 1037
 */
public class CancelManager extends BaseApiTask {
    private NurseReq req;

    public CancelManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new NurseReq();
        req.service = "smarthos.nurse.appointment.cancel";
        setRequest(req);
    }

    public void setOrderId(String id) {
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(NurseApi.class).postOrder(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return Boolean.TRUE;
            }

            @Override
            public int onSuccess(int what) {
                return 1038;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 1037;
            }
        });
    }
}
