package dranodor.net.manager.team.call;

import java.util.ArrayList;

import com.library.net.listener.NetListener;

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

    public TeamServiceApply(NetListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        serviceReq = new TeamApplyServiceReq();
        setBaseReq(serviceReq);
    }

    public void fillApplyInfo(String hopeTime, String addressId, String detailId, String remark, String compatId, ArrayList<String> attaIds){
        serviceReq.hopeTime = hopeTime;
        serviceReq.addressId = addressId;
        serviceReq.detailId = detailId;
        serviceReq.remark = remark;
        serviceReq.compatId = compatId;
        serviceReq.attaIds = attaIds;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .applyTeamService(getHeaders(),serviceReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<TeamServiceOrderRes>>(this,serviceReq) {
                    @Override
                    public Object getData(Response<MBaseResultObject<TeamServiceOrderRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        return super.getFailureWhat(5775, error);
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        return super.getSuccessWhat(5774);
                    }
                });
    }
}
