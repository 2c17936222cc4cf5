/*
 * Cancels a team service order. initRequest creates a TeamOrderCancelReq and passes it to
 * setRequest. setAppointmentId or setCancelInfo then fills in the order and an optional reason.
 * request posts the object through FamilyApi.cancelTeamOrder and returns the obj field of the
 * response as a TeamServiceOrderRes. Both setters write into the object from initRequest, so they
 * must be called after it.
 */
package dranodor.net.manager.team.call;

import android.text.TextUtils;

import com.base.net.listener.RequestListener;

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

    public TeamOrderCancel(RequestListener iNet) {
        super(iNet);
    }

    @Override
    protected void initRequest() {
        cancelReq = new TeamOrderCancelReq();
        setRequest(cancelReq);
    }

    public void setAppointmentId(String appointmentId) {
        cancelReq.appointmentId = appointmentId;
    }

    /**
     * appointmentId is always overwritten, even with null, but cancelReason is set only when it is
     * non-empty. For example, a call with reason A followed by a call with an empty reason keeps A
     * in the request.
     */
    public void setCancelInfo(String cancelReason, String appointmentId) {
        this.cancelReq.appointmentId = appointmentId;
        if (!TextUtils.isEmpty(cancelReason)) {
            this.cancelReq.cancelReason = cancelReason;
        }
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(FamilyApi.class)
                .cancelTeamOrder(getHeaders(), cancelReq)
                .enqueue(new ListResponseCallback<MBaseResultObject<TeamServiceOrderRes>>(this, cancelReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<TeamServiceOrderRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        // Success always reports 1897 and failure always reports 1898 with the
                        // error text.
                        return super.onSuccess(1897);
                    }

                    @Override
                    public int onFailed(int what, String error) {
                        return super.onFailed(1898, error);
                    }
                });
    }
}
