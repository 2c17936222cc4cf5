package dranodor.net.manager.nurse;

import com.base.net.listener.RequestListener;

import dranodor.net.req.nurse.NurseReq;
import dranodor.net.res.nurse.NetNurseRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 网约护士首页：成功 908，失败 909
 */
public class NurseMainManager extends BaseApiTask {
    private NurseReq req;

    public NurseMainManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new NurseReq();
        req.service = "smarthos.nurse.index";
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(NurseApi.class).fetchIndex(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<NetNurseRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<NetNurseRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return 908;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 909;
            }
        });
    }
}
