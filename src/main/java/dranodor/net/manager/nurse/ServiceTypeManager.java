package dranodor.net.manager.nurse;

import com.base.net.listener.RequestListener;

import dranodor.net.req.nurse.NurseReq;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医院的护理服务分组：成功 910，失败 911
 */
public class ServiceTypeManager extends BaseApiTask {
    private NurseReq req;

    public ServiceTypeManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new NurseReq();
        req.service = "smarthos.nurse.serve.module.list";
        setRequest(req);
    }

    public void setId(String hosId) {
        req.hosId = hosId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(NurseApi.class).fetchServeTypes(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<NurseServiceTypeRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<NurseServiceTypeRes>> response) {
                return response.body().list;
            }

            @Override
            public int onSuccess(int what) {
                return 910;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 911;
            }
        });
    }
}
