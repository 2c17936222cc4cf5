package dranodor.net.manager.hos;

import com.base.net.listener.RequestListener;

import dranodor.net.req.hos.HosInfoReq;
import dranodor.net.res.hos.HosDetailsRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医院导航详情：成功 2223，失败 2224
 */
public class HospitalDetailsManager extends BaseApiTask {
    private HosInfoReq req;

    public HospitalDetailsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HosInfoReq();
        req.service = "smarthos.system.hos.navigation";
        setRequest(req);
    }

    public void setHosId(String hosId) {
        req.hosId = hosId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(HosApi.class).details(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<HosDetailsRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HosDetailsRes>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return 2223;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 2224;
            }
        });
    }
}
