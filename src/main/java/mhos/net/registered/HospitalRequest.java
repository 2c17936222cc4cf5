/*
 * Lists the hospitals of a city through RegisteredApi.queryHospitals. setCityId writes the city id
 * into the body created by initRequest, and request() returns the YyghYyxx list. The callback's
 * incoming codes are replaced: success by 2223 and failure by 2224, with the server message kept.
 */
package mhos.net.registered;

import com.base.net.listener.RequestListener;

import mhos.net.req.registered.HospitalReq;
import mhos.net.res.registered.YyghYyxx;

import modulebase.net.manager.ListResponseCallback;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 按城市查询医院
 */
public class HospitalRequest extends BaseApiTask {
    /**
     * Created and registered in initRequest; setCityId writes straight into it.
     */
    private HospitalReq req;

    public HospitalRequest(RequestListener _listener) {
        super(_listener);
    }

    @Override
    protected void initRequest() {
        req = new HospitalReq();
        setRequest(req);
    }

    /**
     * 城市id
     *
     * @param cityid
     */
    public void setCityId(String cityid) {
        req.cityid = cityid;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        retrofit.create(RegisteredApi.class).queryHospitals(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<YyghYyxx>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<YyghYyxx>> response) {
                // Only the list is used; page data is not stored on the task.
                return response.body().list;
            }

            @Override
            public int onSuccess(int erroCode) {
                return super.onSuccess(2223);
            }

            @Override
            public int onFailed(int erroCode, String msg) {
                return super.onFailed(2224, msg);
            }
        });
    }
}
