package dranodor.net.manager.team.call;

import com.library.net.listener.NetListener;

import modulebase.net.manager.ListApiTask;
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
public class TeamConsultList extends ListApiTask {

    private TeamConsultReq consultReq;

    public TeamConsultList(NetListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        consultReq = new TeamConsultReq();
        setBaseReq(consultReq);
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .consultTeam(getHeaders(), consultReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<ConsultInfoDTO>>(this, consultReq) {
                    @Override
                    public Object getData(Response<MBaseResultObject<ConsultInfoDTO>> response) {
                        MBaseResultObject obj = response.body();
                        TeamConsultList.this.setPage(obj.page);
                        return obj.list;
                    }
                });
    }
}
