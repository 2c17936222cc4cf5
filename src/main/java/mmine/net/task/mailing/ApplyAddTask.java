/*
 * Submits an application built by the caller. initRequest creates nothing here. submit stores the
 * caller's ApplyAddReq and registers it, and request posts it through MailingApi.submitApply. The
 * reply's obj is passed on with success code 105 or failure code 106.
 */
package mmine.net.task.mailing;

import com.base.net.listener.RequestListener;

import mmine.net.req.mailing.ApplyAddReq;
import mmine.net.res.mailing.MyapplyListRes;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 提交申请单
 */
public class ApplyAddTask extends BaseApiTask {
    ApplyAddReq req;

    public ApplyAddTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
    }

    /**
     * Must run before the request is sent, because req stays null until here. The caller's own
     * object is kept, not a new one.
     */
    public void submit(ApplyAddReq req) {
        this.req = req;
        setRequest((MBaseReq) this.req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(MailingApi.class)
                .submitApply(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<MyapplyListRes>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MyapplyListRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(105);
                    }

                    @Override
                    public int onFailed(int what, String failString) {
                        return super.onFailed(106, failString);
                    }
                });
    }
}
