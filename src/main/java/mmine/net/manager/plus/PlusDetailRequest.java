package mmine.net.manager.plus;

import com.base.net.listener.RequestListener;

import mmine.net.req.plus.PlusReq;
import mmine.net.res.plus.DocPlusRes;
import mmine.net.task.plus.PlusApi;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 加号申请详情（打开即记为已读）
 */
public class PlusDetailRequest extends BaseApiTask {
    private PlusReq req;

    public PlusDetailRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new PlusReq();
        req.service = "smarthos.plus.apply.detail";
        setRequest(req);
    }

    public void setConsultId(String id) {
        req.id = id;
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
                });
    }
}
