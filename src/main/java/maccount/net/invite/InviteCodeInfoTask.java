/*
 * Reads the current invite code info. initRequest sets the service name on a bare MBaseReq and
 * registers it, and request posts it via InviteApi.getInviteCodeInfo. The callback returns the
 * UserInviteCodeVo in obj. No outcome codes are overridden, so the base callback's own codes pass
 * through.
 */
package maccount.net.invite;

import com.base.net.listener.RequestListener;

import maccount.net.res.invite.UserInviteCodeVo;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @说明：功能：邀请码信息
 */
public class InviteCodeInfoTask extends BaseApiTask {
    private MBaseReq request;

    public InviteCodeInfoTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        request.service = "smarthos.user.invite.code.info";
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        InviteApi api = retrofit.create(InviteApi.class);
        Call<MBaseResultObject<UserInviteCodeVo>> cal = api.getInviteCodeInfo(getHeaders(), request);
        // Here the callback gets the Call object but, unlike InviteCodeGenerateTask, not the url.
        cal.enqueue(new ListResponseCallback<MBaseResultObject<UserInviteCodeVo>>(this, cal, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserInviteCodeVo>> response) {
                MBaseResultObject<UserInviteCodeVo> body = response.body();
                return body.obj;
            }
        });
    }
}
