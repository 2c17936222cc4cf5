package veltera.net.organization;

import com.library.net.listener.DataCallback;

import veltera.net.req.organization.OrganizationReq;
import veltera.net.res.organization.ContinuationHosRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HospitalBookNet extends BaseApiTask {

    /**
     * Public so callers can set filter fields on it directly. It is still null until initReq runs.
     */
    public OrganizationReq req;

    public HospitalBookNet(DataCallback dataCallback) {
        super(dataCallback);
    }

    @Override
    protected void initReq() {
        req=new OrganizationReq();
        req.service="smarthos.system.book.hos.list";
        request(req);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String flag) {
        retrofit.create(OrganizationApi.class)
                .listHospitals(getHeaderMap(),req)
                .enqueue(new ListResponseCallback<MBaseResultObject<ContinuationHosRes>>(this,req) {
                    @Override
                    public Object getResponseData(Response<MBaseResultObject<ContinuationHosRes>> response) {
                        // The hospitals are read from list; obj is not used.
                        return response.body().list;
                    }

                    @Override
                    public int onFailed(int wrong) {
                        // Same fixed codes as OrderPageNet: 90041 for failure, 90042 for error.
                        return super.onFailed(90041);
                    }

                    @Override
                    public int onError(int errorCode, String message) {
                        return super.onError(90042, message);
                    }
                });
    }
}
