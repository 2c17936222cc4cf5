/*
 * Fetches the details of a single team. initRequest creates a TeamDetailsReq and passes it to
 * setRequest, and setId writes the team id into it. request posts the object through
 * FamilyApi.fetchTeamDetails and returns the obj field of the response as a TeamDetailsRes.
 * Because setId writes into the object created by initRequest, it must be called after initRequest
 * and before sending.
 */
package dranodor.net.manager.team.call;

import com.base.net.listener.RequestListener;

import modulebase.data.doc.team.TeamDetailsRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.team.FamilyApi;
import dranodor.net.req.family.team.TeamDetailsReq;

import retrofit2.Response;
import retrofit2.Retrofit;

public class TeamDetails extends BaseApiTask {

    private TeamDetailsReq detailsReq;

    public TeamDetails(RequestListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        detailsReq = new TeamDetailsReq();
        setRequest(detailsReq);
    }

    public void setId(String teamId) {
        // The id is stored as given with no check, so a null teamId is sent as it is.
        detailsReq.id = teamId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .fetchTeamDetails(getHeaders(), detailsReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<TeamDetailsRes>>(this, detailsReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<TeamDetailsRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onFailed(int what, String error) {
                        // Fixed codes replace the incoming what: 5869 on failure, 5862 on success.
                        return super.onFailed(5869, error);
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(5862);
                    }
                });
    }
}
