/*
 * Loads the details of one application by id through MailingApi.getApplyDetails and passes the
 * reply's MyapplyListRes obj on, with code 107 on success and 108 on failure. initRequest creates
 * the ApplyDetailsReq without registering it. loadDetails sets the id and calls setRequest, so it
 * must come before the request is sent.
 */
package mmine.net.task.mailing;

import com.base.net.listener.RequestListener;

import mmine.net.req.mailing.ApplyDetailsReq;
import mmine.net.res.mailing.MyapplyListRes;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ApplyDetailsTask extends BaseApiTask {
    ApplyDetailsReq req;

    public ApplyDetailsTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ApplyDetailsReq();
    }

    /**
     * A repeated call reuses the same request object and only replaces its id.
     */
    public void loadDetails(String id) {
        req.id = id;
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        retrofit.create(MailingApi.class)
                .getApplyDetails(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<MyapplyListRes>>(this, req, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MyapplyListRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(107);
                    }

                    @Override
                    public int onFailed(int what, String failString) {
                        return super.onFailed(108, failString);
                    }
                });
    }
}
