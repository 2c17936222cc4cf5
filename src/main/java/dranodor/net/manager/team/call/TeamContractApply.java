/*
 * Submits a team contract application built by the caller. initRequest only creates a placeholder
 * and does not pass it to setRequest. submit swaps in the caller's object and is the only place
 * that hands the request to setRequest. request posts whichever object the field holds through
 * FamilyApi.applyTeamContract and returns the single obj of the response.
 */
package dranodor.net.manager.team.call;

import com.base.net.listener.RequestListener;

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

    public TeamContractApply(RequestListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        contractReq = new TeamApplyContractReq();
    }

    public void submit(TeamApplyContractReq contractReq) {
        // The caller's object is kept by reference, so edits made to it after submit still reach
        // the request that is sent.
        this.contractReq = contractReq;
        setRequest(this.contractReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .applyTeamContract(getHeaders(), contractReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<TeamContDetRes>>(this, contractReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<TeamContDetRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        // Success always reports 558 and failure always reports 559 with the error
                        // text, whatever what was passed in.
                        return super.onSuccess(558);
                    }

                    @Override
                    public int onFailed(int what, String error) {
                        return super.onFailed(559, error);
                    }
                });
    }
}
