/*
 * Loads one team contract's details. initRequest creates a TeamContDetReq and passes it to
 * setRequest, and setCompatId fills in the identifier. request posts the object through
 * FamilyApi.fetchTeamContractDetails and returns the obj field of the response body. setCompatId
 * writes into the object created by initRequest, so it has to run after initRequest and before the
 * request is sent.
 */
package dranodor.net.manager.team.call;

import com.base.net.listener.RequestListener;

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

    public TeamContractDetail(RequestListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        contDetReq = new TeamContDetReq();
        setRequest(contDetReq);
    }

    public void setCompatId(String compatId) {
        // There is no null or empty check, so whatever string is given, null included, is what
        // gets sent.
        contDetReq.compatId = compatId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .fetchTeamContractDetails(getHeaders(), contDetReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<TeamContDetRes>>(this, contDetReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<TeamContDetRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onFailed(int what, String error) {
                        // Failure always reports 7789 and success always reports 7788, replacing
                        // the incoming what.
                        return super.onFailed(7789, error);
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(7788);
                    }
                });
    }
}
