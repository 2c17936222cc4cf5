package dranodor.net.manager.help;

import com.base.net.listener.RequestListener;

import modulebase.net.captcha.ApiService;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.code.SysCommentReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 护理预约的系统说明（按 key）：成功 6200，失败 6301
 */
public class SuccessAppointManager extends BaseApiTask {
    private SysCommentReq req;

    public SuccessAppointManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new SysCommentReq();
        setRequest(req);
    }

    //预约成功页是否显示客服电话：Y / N
    public void prepareRequest() {
        req.key = "NURSE_TEL_SHOW";
    }

    //护理服务协议的名称
    public void setTitleRequest() {
        req.key = "NURSE_SERVICE_AGREEMENT";
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ApiService.class).getSysComment(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return 6200;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 6301;
            }
        });
    }
}
