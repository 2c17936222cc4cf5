package dranodor.net.manager.team.call;

import com.library.net.listener.NetListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.team.FamilyApi;
import dranodor.net.req.family.team.TeamContDetReq;
import dranodor.net.res.family.team.TeamContDetRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class TeamContractDetail extends BaseApiTask {
    private TeamContDetReq contDetReq;

    public TeamContractDetail(NetListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        contDetReq = new TeamContDetReq();
        setBaseReq(contDetReq);
    }

    public void setCompatId(String compatId) {
        contDetReq.compatId = compatId;
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .fetchTeamContractDetails(getHeaders(), contDetReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<TeamContDetRes>>(this, contDetReq) {
                    @Override
                    public Object getData(Response<MBaseResultObject<TeamContDetRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        return super.getFailureWhat(7789, error);
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        return super.getSuccessWhat(7788);
                    }
                });
    }
}
