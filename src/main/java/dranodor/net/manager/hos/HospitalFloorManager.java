package dranodor.net.manager.hos;

import com.base.net.listener.RequestListener;

import dranodor.net.req.hos.HosInfoReq;
import dranodor.net.res.hos.HospitalFloorRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 楼里各层的科室：成功 1，失败 2
 */
public class HospitalFloorManager extends BaseApiTask {
    private HosInfoReq req;

    public HospitalFloorManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new HosInfoReq();
        req.service = "smarthos.system.hos.floor.list";
        setRequest(req);
    }

    public void setBlockId(String blockId) {
        req.blockId = blockId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(HosApi.class).floors(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<HospitalFloorRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HospitalFloorRes>> response) {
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
