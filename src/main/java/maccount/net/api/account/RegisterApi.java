package maccount.net.api.account;

import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.manager.AppUrls;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 注册
 * ====
 */

public class RegisterApi extends BaseApiTask {
    private MAccountRegisterReq registerReq;

    public RegisterApi(com.net.base.request.RequestBack context) {
        super(context);
    }

    @Override
    protected void createRequest() {

    }

    public void register(MAccountRegisterReq registerReq) {
        this.registerReq = registerReq;
        setBaseReq((MBaseReq) registerReq);
    }


    @Override
    protected void execute(Retrofit retrofit, String url) {
        Call call = retrofit.create(AccountApiService.class).register(getHeaders(), registerReq);
        call.enqueue(new ResponseCallback<MBaseResultObject<UserPatDTO>>(this, call, registerReq) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<UserPatDTO>> response) {
                MBaseResultObject<UserPatDTO> responseObject = response.body();
                UserPatDTO dto = responseObject.obj;
                AppUrls.setToken(responseObject.token);
                return dto;
            }
        });
    }
}
