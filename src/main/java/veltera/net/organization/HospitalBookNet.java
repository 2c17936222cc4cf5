/*
 * Lists bookable hospitals. initRequest fixes the service name on a new OrganizationReq, callers
 * set any further fields directly on the public req, and request() posts it through
 * OrganizationApi.listHospitals and returns the response list.
 */
package veltera.net.organization;

import com.base.net.listener.RequestListener;

import veltera.net.req.organization.OrganizationReq;
import veltera.net.res.organization.ContinuationHosRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HospitalBookNet extends BaseApiTask {

    /**
     * Public and without setters, so callers fill the body fields themselves after initRequest has
     * created it.
     */
    public OrganizationReq req;

    public HospitalBookNet(RequestListener dataCallback) {
        super(dataCallback);
    }

    @Override
    protected void initRequest() {
        req=new OrganizationReq();
        req.service="smarthos.system.book.hos.list";
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String flag) {
        retrofit.create(OrganizationApi.class)
                .listHospitals(getHeaders(),req)
                .enqueue(new ListResponseCallback<MBaseResultObject<ContinuationHosRes>>(this,req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ContinuationHosRes>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int onSuccess(int wrong) {
                        // Fixed codes 90041 and 90042 replace the values the base passes in; the
                        // failure message is forwarded unchanged.
                        return super.onSuccess(90041);
                    }

                    @Override
                    public int onFailed(int errorCode, String message) {
                        return super.onFailed(90042, message);
                    }
                });
    }
}
