/*
 * Queries a list of IllPatRes records through IllPatApi.queryIllPat. initRequest builds the
 * IllPatReq once and registers it with setRequest. request then posts that same object with the
 * shared headers and passes the list field of the reply to the base task. Success and failure are
 * reported with the fixed codes 702 and 703, so a listener can tell this task's results apart.
 */
package mmine.net.task;

import com.base.net.listener.RequestListener;

import mmine.net.req.IllPatReq;
import mmine.net.task.pat.IllPatApi;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class IllPatTask extends BaseApiTask{

    IllPatReq req;//自定义请求参数

    public IllPatTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new IllPatReq();
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(IllPatApi.class)
                .queryIllPat(getHeaders(),req)
                .enqueue(new ListResponseCallback<MBaseResultObject<IllPatRes>>(this, req) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<IllPatRes>> response) {
                        //返回列表数据
                        return response.body().list;
                    }

                    @Override
                    public int onSuccess(int what) {
                        // The code the callback passes in is dropped, so listeners always see 702
                        // for this task.
                        return super.onSuccess(702);
                    }

                    @Override
                    public int onFailed(int what, String failString) {
                        return super.onFailed(703, failString);
                    }
                });
    }
}
