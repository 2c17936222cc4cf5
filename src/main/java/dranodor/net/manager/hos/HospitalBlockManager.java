package dranodor.net.manager.hos;

import com.base.net.listener.RequestListener;

import dranodor.net.req.hos.HosInfoReq;
import dranodor.net.res.hos.HospitalBlockRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医院的楼：成功 1，失败 2
 */
public class HospitalBlockManager extends BaseApiTask {
    private HosInfoReq req;

    public HospitalBlockManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HosInfoReq();
        req.service = "smarthos.system.hos.block.list";
        setRequest(req);
    }

    public void setHosId(String hosId) {
        req.hosId = hosId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(HosApi.class).blocks(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<HospitalBlockRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HospitalBlockRes>> response) {
                return response.body().list;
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
