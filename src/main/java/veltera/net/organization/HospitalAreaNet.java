package veltera.net.organization;

import com.library.net.listener.DataCallback;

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

    public HospitalAreaNet(DataCallback dataCallback) {
        super(dataCallback);
    }

    /**
     * No setter exists, so the request carries only the service string and whatever the base task
     * adds.
     */
    @Override
    protected void initReq() {
        req=new OrganizationReq();
        req.service="smarthos.system.hos.area";
        request(req);
    }

    @Override
    protected void doRequest(Retrofit retrofit, String flag) {
        retrofit.create(OrganizationApi.class)
                .area(getHeaderMap(), req)
                .enqueue(new ListResponseCallback<MBaseResult2Object<OrganizationCode>>(this, req, flag) {
                    @Override
                    public Object getResponseData(Response<MBaseResult2Object<OrganizationCode>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onFailed(int wrong) {
                        // Fixed codes: 90003 for failure, 90004 for error. The incoming ones are
                        // ignored.
                        return super.onFailed(90003);
                    }

                    @Override
                    public int onError(int errorCode, String message) {
                        return super.onError(90004, message);
                    }
                });
    }
}
