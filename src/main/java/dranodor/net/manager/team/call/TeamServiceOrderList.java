/*
 * Fetches a page of team service orders. initRequest creates a TeamServiceOrderReq and passes it
 * to setRequest, and request posts it through FamilyApi.submitTeamServiceOrder. parseResponse
 * stores the response's page data on the task with setPage and returns its list.
 */
package dranodor.net.manager.team.call;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.team.FamilyApi;
import dranodor.net.req.family.team.TeamServiceOrderReq;
import dranodor.net.res.family.team.TeamServiceOrderRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取团队服务订单列表
 */
public class TeamServiceOrderList extends BaseApiTask {

    private TeamServiceOrderReq serviceOrderReq;

    public TeamServiceOrderList(RequestListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        serviceOrderReq = new TeamServiceOrderReq();
        setRequest(serviceOrderReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .submitTeamServiceOrder(getHeaders(), serviceOrderReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<TeamServiceOrderRes>>(this, serviceOrderReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<TeamServiceOrderRes>> response) {
                        MBaseResultObject obj = response.body();
                        // The page data is saved before the list is returned, the same order
                        // TeamConsultList and SearchDocList use, and no success or failure codes
                        // are overridden.
                        TeamServiceOrderList.this.setPage(obj.page);
                        return obj.list;
                    }
                });
    }
}
