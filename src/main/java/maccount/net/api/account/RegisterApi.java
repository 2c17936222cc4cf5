/*
 * Sends a registration request. Unlike the other account calls, initRequest creates nothing: the
 * caller builds the request and passes it to register, which stores and registers it. request
 * posts it, stores the returned token and yields the new user's UserPatDTO.
 */
package maccount.net.api.account;

import maccount.net.req.account.MAccountRegisterReq;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.config.AppUrls;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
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

    public RegisterApi(com.base.net.listener.RequestListener context) {
        super(context);
    }

    @Override
    protected void initRequest() {

    }

    public void register(MAccountRegisterReq registerReq) {
        this.registerReq = registerReq;
        // The request is registered as its MBaseReq base type.
        setRequest((MBaseReq) registerReq);
    }


    @Override
    protected void request(Retrofit retrofit, String url) {
        // The request sent here is the one stored by register, so register has to be called before
        // the request goes out.
        Call call = retrofit.create(AccountApiService.class).register(getHeaders(), registerReq);
        call.enqueue(new ListResponseCallback<MBaseResultObject<UserPatDTO>>(this, call, registerReq) {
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
