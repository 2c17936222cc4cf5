/*
 * Applies for a team service. initRequest creates a TeamApplyServiceReq and passes it to
 * setRequest, and fillApplyInfo writes the six application fields into it. request posts the
 * object through FamilyApi.applyTeamService and returns the obj field of the response as a
 * TeamServiceOrderRes. fillApplyInfo writes into the object from initRequest, so it must come
 * after initRequest and before sending.
 */
package dranodor.net.manager.team.call;

import java.util.ArrayList;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.team.FamilyApi;
import dranodor.net.req.family.team.TeamApplyServiceReq;
import dranodor.net.res.family.team.TeamServiceOrderRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Team service application
 */
public class TeamServiceApply extends BaseApiTask {

    private TeamApplyServiceReq serviceReq;

    public TeamServiceApply(RequestListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        serviceReq = new TeamApplyServiceReq();
        setRequest(serviceReq);
    }

    /**
     * Every field is overwritten on each call, nulls included, so a second call replaces all
     * values from the first. attaIds is stored by reference, so later changes to the caller's list
     * reach the request.
     */
    public void fillApplyInfo(String hopeTime, String addressId, String detailId, String remark, String compatId, ArrayList<String> attaIds){
        serviceReq.hopeTime = hopeTime;
        serviceReq.addressId = addressId;
        serviceReq.detailId = detailId;
        serviceReq.remark = remark;
        serviceReq.compatId = compatId;
        serviceReq.attaIds = attaIds;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .applyTeamService(getHeaders(),serviceReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<TeamServiceOrderRes>>(this,serviceReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<TeamServiceOrderRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onFailed(int what, String error) {
                        // Fixed codes replace the incoming what: 5775 on failure, 5774 on success.
                        return super.onFailed(5775, error);
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(5774);
                    }
                });
    }
}
