/*
 * Requests the hospital list: initRequest creates and registers a HospitalReq, and request posts
 * it via ComplaintsApi.listHospitals. The callback returns the body's list without recording page
 * data. It overrides both outcome hooks so that fixed codes go to the base callback instead of the
 * incoming ones.
 */
package maccount.net.complaints;

import com.base.net.listener.RequestListener;

import maccount.net.req.complaints.HospitalReq;
import maccount.net.res.complaints.HospitalRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @说明：功能：医院列表
 */
public class HospitalListTask extends BaseApiTask {

    private HospitalReq request;

    public HospitalListTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new HospitalReq();
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        ComplaintsApi api = retrofit.create(ComplaintsApi.class);
        Call<MBaseResultObject<HospitalRes>> call = api.listHospitals(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<HospitalRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HospitalRes>> response) {
                MBaseResultObject body = response.body();
                return body.list;
            }


            @Override
            public int onSuccess(int code) {
                return super.onSuccess(5652);
            }

            @Override
            public int onFailed(int code, String msg) {
                return super.onFailed(5653, msg);
            }
        });
    }
}
