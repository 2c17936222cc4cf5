package dranodor.net.manager.nurse;

import com.base.net.listener.RequestListener;

import dranodor.net.req.nurse.NurseReq;
import dranodor.net.res.nurse.AssertDetailsRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 护理订单的评估结果：成功 1，失败 2
 */
public class AssessDetailsManager extends BaseApiTask {
    private NurseReq req;

    public AssessDetailsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new NurseReq();
        req.service = "smarthos.nurse.appointment.assess";
        setRequest(req);
    }

    public void setOrderId(String id) {
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(NurseApi.class).fetchAssess(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<AssertDetailsRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<AssertDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return 1;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 2;
            }
        });
    }
}
