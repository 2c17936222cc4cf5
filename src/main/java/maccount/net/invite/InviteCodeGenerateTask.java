/*
 * Asks the server to generate an invite code. initRequest builds a bare MBaseReq that carries only
 * the service name and registers it. request posts it via InviteApi.generateInviteCode and returns
 * the String in the body's obj. The callback is handed both the Call object and the url.
 */
package maccount.net.invite;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @说明：功能：生成邀请码
 */
public class InviteCodeGenerateTask extends BaseApiTask {
    private MBaseReq request;

    public InviteCodeGenerateTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        request.service = "smarthos.user.invite.code.generate";
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        InviteApi api = retrofit.create(InviteApi.class);
        Call<MBaseResultObject<String>> cal = api.generateInviteCode(getHeaders(), request);
        cal.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, cal, request, url) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                MBaseResultObject<String> body = response.body();
                return body.obj;
            }

            @Override
            public int onSuccess(int code) {
                return super.onSuccess(1);
            }

            @Override
            public int onFailed(int code, String msg) {
                return super.onFailed(2, msg);
            }
        });
    }
}
