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
 * 我的加号申请（新的在前）
 */
public class PlusRequest extends BaseApiTask {
    private PlusReq req;

    public PlusRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new PlusReq();
        req.service = "smarthos.plus.apply.list";
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(PlusApi.class)
                .plus(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<DocPlusRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<DocPlusRes>> response) {
                        return response.body().list;
                    }
                });
    }
}
