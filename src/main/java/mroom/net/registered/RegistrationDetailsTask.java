/*
 * Loads the details of one registration by id through RegisteredApi.registrationDetails. It passes
 * the RegistrationDataRes in obj on, the same response type that RegistrationDataTask receives.
 * initRequest must run before setId. The callback reports 1 on success and 2 on failure in place
 * of the incoming errNo.
 */
package mroom.net.registered;

import com.base.net.listener.RequestListener;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import mroom.net.req.registered.RegistrationDetailsReq;
import mroom.net.res.registered.RegistrationDataRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 挂号详情
 */

public class RegistrationDetailsTask extends BaseApiTask {


    private RegistrationDetailsReq req;


    public RegistrationDetailsTask(RequestListener okAction) {
        super(okAction);
    }

    @Override
    protected void initRequest() {
        req = new RegistrationDetailsReq();
        setRequest(req);
    }

    /**
     * Only the id is set here, and no service name is assigned anywhere in this class.
     */
    public void setId(String id) {
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<RegistrationDataRes>> call = retrofit.create(RegisteredApi.class).registrationDetails(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<RegistrationDataRes>>(this, req) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<RegistrationDataRes>> res) {
                return res.body().obj;
            }


            @Override
            public int onSuccess(int errNo) {
                return super.onSuccess(1);
            }

            @Override
            public int onFailed(int errNo, String strMsg) {
                return super.onFailed(2, strMsg);
            }
        });
    }
}
