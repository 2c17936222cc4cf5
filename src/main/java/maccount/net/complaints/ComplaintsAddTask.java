/*
 * Submits a complaint: the caller passes a filled ComplaintsAddReq to submit, which stores it and
 * registers it with the base task. request later posts it through ComplaintsApi.addComplaint with
 * the shared headers. A list-style callback parses the reply, records the page data on this task
 * and hands the body's list on to the listener.
 */
package maccount.net.complaints;

import com.base.net.listener.RequestListener;

import maccount.net.req.complaints.ComplaintsAddReq;
import maccount.net.res.complaints.ComplaintsRes;
import maccount.net.res.help.HelpRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @说明：功能：投诉提交
 */
public class ComplaintsAddTask extends BaseApiTask {
    private ComplaintsAddReq request;

    public ComplaintsAddTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        // Only builds a default request object. Unlike the other tasks shown, it does not call
        // setRequest here, so registration with the base task happens in submit.
        request = new ComplaintsAddReq();
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        ComplaintsApi api = retrofit.create(ComplaintsApi.class);
        Call<MBaseResultObject<ComplaintsRes>> cal = api.addComplaint(getHeaders(), request);
        // the callback is typed for HelpRes; the raw cast lets it serve this call
        cal.enqueue((Callback<MBaseResultObject<ComplaintsRes>>) (Callback) new ListResponseCallback<MBaseResultObject<HelpRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<HelpRes>> response) {
                MBaseResultObject body = response.body();
                ComplaintsAddTask.this.setPage(body.page);
                return body.list;
            }
        });
    }

    /**
     * Replaces the default request with the caller's object and registers that same object, so the
     * body sent is whatever the caller filled in.
     */
    public void submit(ComplaintsAddReq complaintsAddReq) {
        this.request = complaintsAddReq;
        setRequest(request);
    }
}
