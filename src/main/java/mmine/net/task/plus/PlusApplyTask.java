package mmine.net.task.plus;

import com.base.net.listener.RequestListener;

import java.util.List;

import mmine.net.req.plus.PlusReq;
import mmine.net.res.plus.DocPlusRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 申请复诊加号；成功回900和新的申请
 */
public class PlusApplyTask extends BaseApiTask {
    private PlusReq req;

    public PlusApplyTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new PlusReq();
        req.service = "smarthos.plus.apply.add";
        setRequest(req);
    }

    public void setImagePaths(List<String> paths) {
        req.attaList = paths;
    }

    public void submit(String docId, String patId, String compatId, String description) {
        req.docId = docId;
        req.patId = patId;
        req.compatId = compatId;
        req.description = description;
    }

    public void execute() {
        request();
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PlusApi.class)
                .plus(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<DocPlusRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocPlusRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(900);
                    }
                });
    }
}
