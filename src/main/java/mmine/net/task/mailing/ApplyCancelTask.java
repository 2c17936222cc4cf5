/*
 * Cancels one application by id through MailingApi.cancelApply and reports success as 102 and
 * failure as 103. initRequest only creates the ApplyCancelReq. submitCancel fills the id and
 * registers the request, so it has to be called before the task runs.
 */
package mmine.net.task.mailing;

import com.base.net.listener.RequestListener;

import mmine.net.req.mailing.ApplyCancelReq;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ApplyCancelTask extends BaseApiTask {
    ApplyCancelReq req;

    public ApplyCancelTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ApplyCancelReq();
    }

    public void submitCancel(String id) {
        req.id = id;
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(MailingApi.class)
                .cancelApply(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        // Returns the whole MBaseResultObject rather than its obj, because the
                        // reply carries only a String.
                        return response.body();
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(102);
                    }

                    @Override
                    public int onFailed(int what, String failString) {
                        return super.onFailed(103, failString);
                    }
                });
    }
}
