package mhos.net.manager.exam;

import com.base.net.listener.RequestListener;

import mhos.net.req.exam.ExamDetailReq;
import mhos.net.res.exa.ExamDataRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 检查/检验单详情：4563 成功，4455 失败
 */
public class ExamDetailRequest extends BaseApiTask {
    private ExamDetailReq req;

    public ExamDetailRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ExamDetailReq();
        setRequest(req);
    }

    public void setId(String id) {
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ExamApi.class).detail(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<ExamDataRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<ExamDataRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(4563);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(4455, msg);
                    }
                });
    }
}
