/*
 * Fetches one institution's detail. initRequest fixes the detail service name, setOrgId fills the
 * id, and request() posts through OrganizationApi.queryOrganization, the same call the list task
 * uses, returning the response's single obj instead of its list.
 */
package veltera.net.organization;

import com.base.net.listener.RequestListener;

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

    public OrganizationDetailNet(RequestListener dataCallback) {
        super(dataCallback);
    }

    @Override
    protected void initRequest() {
        req=new OrganizationReq();
        req.service="smarthos.healthcheck.org.detail";
        setRequest(req);
    }

    /**
     * Needs the req from initRequest; the id stays on the shared req for later requests until it
     * is set again.
     */
    public void setOrgId(String id){
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String flag) {
        retrofit.create(OrganizationApi.class)
                .queryOrganization(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<OrganizationVo>>(this, req, flag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<OrganizationVo>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int wrong) {
                        // Whatever value arrives is replaced by 90005 on success and 90006 on
                        // failure, keeping the server message.
                        return super.onSuccess(90005);
                    }

                    @Override
                    public int onFailed(int errorCode, String message) {
                        return super.onFailed(90006, message);
                    }
                });
    }
}
