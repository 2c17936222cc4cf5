package mhos.net.manager.guide;

import com.base.net.listener.RequestListener;

import java.util.List;

import mhos.net.req.guide.GuideDeptsReq;
import mhos.net.res.guide.SymptomDeptRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 推荐科室，按一个症状或按所选的伴随症状：500 成功，501 失败
 */
public class GuideDeptsManager extends BaseApiTask {
    private GuideDeptsReq req;

    public GuideDeptsManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new GuideDeptsReq();
        setRequest(req);
    }

    public void setParams(String symId, String hosId) {
        req.symId = symId;
        req.symDetailIds = null;
        req.hosId = hosId;
    }

    public void setParams(List<String> symDetailIds, String hosId) {
        req.symId = null;
        req.symDetailIds = symDetailIds;
        req.hosId = hosId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(GuideApi.class).depts(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<SymptomDeptRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<SymptomDeptRes>> response) {
                        return response.body().list;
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
