package brirolin.net.manager.consult;

import com.base.net.listener.RequestListener;

import modulebase.net.captcha.ApiService;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.code.SysCommentReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 投诉提示文字：成功 6200（String），失败 6301
 */
public class ComplainPresenter extends BaseApiTask {
    private SysCommentReq req;

    public ComplainPresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new SysCommentReq();
        setRequest(req);
    }

    public void prepare() {
        req.key = "CONSULT_COMPLAIN";
    }

    public void execute() {
        request();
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
