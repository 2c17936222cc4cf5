package mhos.net.manager.exam;

import com.base.net.listener.RequestListener;

import mhos.net.req.exam.ExamListReq;
import mhos.net.res.exa.ExamDataRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 我的检查（CHECK）或检验（INSPECT）单列表：500 成功，501 失败
 */
public class ExasRequest extends BaseApiTask {
    private ExamListReq req;

    public ExasRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ExamListReq();
        setRequest(req);
    }

    public void setCheckMode() {
        req.type = "CHECK";
    }

    public void setInspectMode() {
        req.type = "INSPECT";
    }

    public boolean isCheckMode() {
        return "CHECK".equals(req.type);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ExamApi.class).list(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<ExamDataRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ExamDataRes>> response) {
                        MBaseResultObject<ExamDataRes> body = response.body();
                        ExasRequest.this.setPage(body.page);
                        return body.list;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(500);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(501, msg);
                    }
                });
    }
}
