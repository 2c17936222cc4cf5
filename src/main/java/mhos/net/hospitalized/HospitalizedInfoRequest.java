/*
 * Queries a patient's inpatient records and reports them to the BaseApiTask listener with its own
 * result codes. initRequest creates the HospitalizedReq and registers it with setRequest.
 * setPatientIdentity writes into that same object, so initRequest must have run before it. request
 * then sends the object with the current headers, and ListResponseCallback handles parsing and
 * status codes.
 */
package mhos.net.hospitalized;

import com.base.net.listener.RequestListener;

import mhos.net.req.hospitalized.HospitalizedReq;
import mhos.net.res.hospitalized.Hzzyxx;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * des:住院信息请求
 */
public class HospitalizedInfoRequest extends BaseApiTask {

    private HospitalizedReq request;

    public HospitalizedInfoRequest(RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {
        request = new HospitalizedReq();
        setRequest(request);
    }

    public void setPatientIdentity(String orgid, String idcard, String idcardtype) {
        request.orgid = orgid;
        request.idcard = idcard;
        request.idcardtype = idcardtype;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {

        retrofit.create(HospitalizedApi.class)
                .getHospitalizedInfo(getHeaders(), request)
                .enqueue(new ListResponseCallback<MBaseResultObject<Hzzyxx>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<Hzzyxx>> response) {
                        MBaseResultObject<Hzzyxx> result = response.body();
                        // The list field of the wrapper is returned, not obj, so the listener
                        // receives the record list.
                        return result.list;
                    }

                    @Override
                    public int onSuccess(int code) {
                        // Success is always reported as 900, whatever code arrives.
                        return super.onSuccess(900);
                    }

                    @Override
                    public int onFailed(int code, String error) {
                        // An error text of exactly "1" is reported as 900, the same code as
                        // success. Any other error text, null included, becomes 901.
                        return super.onFailed("1".equals(error) ? 900 : 901, error);
                    }
                });

    }
}
