/*
 * Fetches hospital areas. The request carries only the service name set in initRequest, since
 * there are no setters, and request() posts it through OrganizationApi.area.
 */
package veltera.net.organization;

import com.base.net.listener.RequestListener;

import veltera.net.req.organization.OrganizationReq;
import veltera.net.res.organization.OrganizationCode;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResult2Object;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取医院区域
 */
public class HospitalAreaNet extends BaseApiTask {

    private OrganizationReq req;

    public HospitalAreaNet(RequestListener dataCallback) {
        super(dataCallback);
    }

    @Override
    protected void initRequest() {
        req=new OrganizationReq();
        req.service="smarthos.system.hos.area";
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String flag) {
        retrofit.create(OrganizationApi.class)
                .area(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResult2Object<OrganizationCode>>(this, req, flag) {
                    // Unlike the other tasks here, the response uses the MBaseResult2Object
                    // wrapper, and its obj is returned as the parsed result.
                    @Override
                    public Object parseResponse(Response<MBaseResult2Object<OrganizationCode>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int wrong) {
                        // The incoming value is ignored; 90003 is reported on success and 90004,
                        // with the server message, on failure.
                        return super.onSuccess(90003);
                    }

                    @Override
                    public int onFailed(int errorCode, String message) {
                        return super.onFailed(90004, message);
                    }
                });
    }
}
