package dranodor.net.manager.team.call;

import android.text.TextUtils;

import com.library.net.listener.NetListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.manager.team.FamilyApi;
import dranodor.net.req.family.team.TeamOrderCancelReq;
import dranodor.net.res.family.team.TeamServiceOrderRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 取消团队服务订单
 */
public class TeamOrderCancel extends BaseApiTask {

    private TeamOrderCancelReq cancelReq;

    public TeamOrderCancel(NetListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        cancelReq = new TeamOrderCancelReq();
        setBaseReq(cancelReq);
    }

    public void setAppointmentId(String appointmentId) {
        cancelReq.appointmentId = appointmentId;
    }

    public void setCancelInfo(String cancelReason, String appointmentId) {
        this.cancelReq.appointmentId = appointmentId;
        if (!TextUtils.isEmpty(cancelReason)) {
            this.cancelReq.cancelReason = cancelReason;
        }
    }

    @Override
    protected void onRequest(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .cancelTeamOrder(getHeaders(), cancelReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<TeamServiceOrderRes>>(this, cancelReq) {
                    @Override
                    public Object getData(Response<MBaseResultObject<TeamServiceOrderRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int getSuccessWhat(int what) {
                        return super.getSuccessWhat(1897);
                    }

                    @Override
                    public int getFailureWhat(int what, String error) {
                        return super.getFailureWhat(1898, error);
                    }
                });
    }
}
