package dranodor.net.manager.team.call;

import com.library.net.listener.NetListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.team.FamilyApi;
import dranodor.net.req.family.team.TeamApplyContractReq;
import dranodor.net.res.family.team.TeamContDetRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class TeamContractApply extends BaseApiTask {
    private TeamApplyContractReq contractReq;

    public TeamContractApply(NetListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        contractReq = new TeamApplyContractReq();
    }

    public void submit(TeamApplyContractReq contractReq) {
        this.contractReq = contractReq;
        setBaseReq(this.contractReq);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .applyTeamContract(getHeaders(), contractReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<TeamContDetRes>>(this, contractReq) {
                    @Override
                    public Object getData(Response<MBaseResultObject<TeamContDetRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        return super.getSuccessWhat(558);
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        return super.getFailureWhat(559, error);
                    }
                });
    }
}
