package veltera.net.organization;

import com.library.net.listener.DataCallback;

import veltera.net.req.organization.OrganizationReq;
import veltera.net.res.organization.OrganizationVo;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 体检机构详情
 */
public class OrganizationDetailNet extends BaseApiTask {

    private OrganizationReq req;

    public OrganizationDetailNet(DataCallback dataCallback) {
        super(dataCallback);
    }

    @Override
    protected void initReq() {
        req=new OrganizationReq();
        req.service="smarthos.healthcheck.org.detail";
        request(req);
    }

    /**
     * req only exists after initReq, so call this after it and before sending.
     */
    public void setOrgId(String id){
        req.id = id;
    }

    @Override
    protected void doRequest(Retrofit retrofit, String flag) {
        // Shares queryOrganization with HealthcheckHospitalNet. The service string makes this a
        // single-organization lookup, hence obj below.
        retrofit.create(OrganizationApi.class)
                .queryOrganization(getHeaderMap(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<OrganizationVo>>(this, req, flag) {
                    @Override
                    public Object getResponseData(Response<MBaseResultObject<OrganizationVo>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onFailed(int wrong) {
                        // Fixed codes: 90005 for failure, 90006 for error.
                        return super.onFailed(90005);
                    }

                    @Override
                    public int onError(int errorCode, String message) {
                        return super.onError(90006, message);
                    }
                });
    }
}
