/*
 * Fetches a page of team consultations. initRequest creates one TeamConsultReq and passes it to
 * setRequest, and request posts that object through FamilyApi.consultTeam. The response's page
 * data is stored on the task with setPage before its list is returned as the parsed result.
 */
package dranodor.net.manager.team.call;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.team.FamilyApi;
import dranodor.net.req.family.team.TeamConsultReq;
import dranodor.net.res.family.team.ConsultInfoDTO;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医生团队咨询列表
 */
public class TeamConsultList extends BaseApiTask {

    private TeamConsultReq consultReq;

    public TeamConsultList(RequestListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        consultReq = new TeamConsultReq();
        setRequest(consultReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .consultTeam(getHeaders(), consultReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<ConsultInfoDTO>>(this, consultReq) {
                    // Neither onSuccess nor onFailed is overridden, so the what values given by
                    // the callback are used as they are.
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ConsultInfoDTO>> response) {
                        MBaseResultObject obj = response.body();
                        TeamConsultList.this.setPage(obj.page);
                        return obj.list;
                    }
                });
    }
}
