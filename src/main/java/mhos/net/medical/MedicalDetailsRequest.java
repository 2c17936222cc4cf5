/*
 * Loads the details of one medical record identified by organisation and check code. initRequest
 * creates the MedicalsDetailsReq, setCheckCode fills its two fields, and request enqueues
 * getDetails with the current headers. The callback returns the wrapper's obj and replaces the
 * incoming success and failure codes with fixed ones.
 */
package mhos.net.medical;

import com.base.net.listener.RequestListener;

import mhos.net.req.medical.MedicalsDetailsReq;
import mhos.net.res.medical.MedicalDetailsRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:病历详情请求
 */
public class MedicalDetailsRequest extends BaseApiTask {

    private MedicalsDetailsReq request;

    public MedicalDetailsRequest(RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new MedicalsDetailsReq();
        setRequest(request);
    }

    public void setCheckCode(String orgid, String checkCode) {
        request.orgid = orgid;
        request.checkCode = checkCode;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {

        retrofit.create(MedicalApi.class)
                .getDetails(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<MedicalDetailsRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MedicalDetailsRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int code) {
                        // Success is always reported as 906, whatever code comes in.
                        return super.onSuccess(906);
                    }

                    @Override
                    public int onFailed(int code, String error) {
                        // Every failure is reported as 908, regardless of the incoming code or
                        // error text. Unlike the inpatient tasks, an error of "1" gets no special
                        // case.
                        return super.onFailed(908, error);
                    }
                });

    }
}
