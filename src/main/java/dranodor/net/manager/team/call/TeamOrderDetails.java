/*
 * Loads one team service order. initRequest creates a TeamOrderDetailsReq and passes it to
 * setRequest, and setAppointmentId writes the order id into it. request posts the object through
 * FamilyApi.fetchTeamOrderDetails and returns the obj field of the response. setAppointmentId must
 * run after initRequest, since it writes into that object.
 */
package dranodor.net.manager.team.call;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.team.FamilyApi;
import dranodor.net.req.family.team.TeamOrderDetailsReq;
import dranodor.net.res.family.team.TeamServiceOrderRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 获取团队服务订单详情
 */
public class TeamOrderDetails extends BaseApiTask {

    private TeamOrderDetailsReq orderDetailsReq;

    public TeamOrderDetails(RequestListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        orderDetailsReq = new TeamOrderDetailsReq();
        setRequest(orderDetailsReq);
    }

    public void setAppointmentId(String appointmentId) {
        // The id is not checked, so an unset or null id is sent as it is.
        orderDetailsReq.appointmentId = appointmentId;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .fetchTeamOrderDetails(getHeaders(), orderDetailsReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<TeamServiceOrderRes>>(this, orderDetailsReq) {
                    // No success or failure override, so the callback's what values pass through
                    // unchanged.
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<TeamServiceOrderRes>> response) {
                        return response.body().obj;
                    }
                });
    }
}
