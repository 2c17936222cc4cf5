/*
 * Loads one electronic medical record, keyed by id, as a RegistrationDataRes. The request is
 * public and kept across re-initialisation, setId fills it, and the callback returns the wrapper's
 * single obj. Success and failure come back as fixed codes 29 and 28.
 */
package mroom.net.order;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import mroom.net.req.order.MedicalRecordReq;
import mroom.net.res.registered.RegistrationDataRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 电子病历service
 */
public class MedicalRecordService extends BaseApiTask {

    /**
     * Public, so callers can set other MedicalRecordReq fields directly; setId and initRequest
     * share this same instance.
     */
    public MedicalRecordReq request;

    public MedicalRecordService(RequestListener actionTag) {
        super(actionTag);
    }

    @Override
    protected void initRequest() {
        // Created only when absent, so an id set earlier is kept when initRequest runs again.
        if (request==null) {
            request = new MedicalRecordReq();
        }
        setRequest(request);
    }

    /**
     * 设置电子病历id
     */
    public void setId(String id) {
        request.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        retrofit.create(OrderApi.class)
                .queryMedicalRecord(getHeaders(),request)
                .enqueue(new ListResponseCallback<MBaseResultObject<RegistrationDataRes>>(MedicalRecordService.this,request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<RegistrationDataRes>> response) {
                        MBaseResultObject<RegistrationDataRes> data = response.body();
                        return data.obj;
                    }

                    @Override
                    public int onSuccess(int tag) {
                        // Returns 29 directly instead of going through the base onSuccess as most
                        // of the other services do.
                        return 29;
                    }

                    @Override
                    public int onFailed(int tag, String message) {
                        // Returns 28 directly, and the failure message is not passed on to the
                        // base onFailed.
                        return 28;
                    }
                });
    }
}
