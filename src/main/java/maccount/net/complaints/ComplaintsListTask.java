/*
 * Loads a page of complaints: initRequest creates and registers a ComplaintsReq, and request posts
 * it through ComplaintsApi.listComplaints with the common headers. On a reply, the callback stores
 * the body's page data on this task via setPage before returning the list, so the task's paging
 * state follows the latest parsed response.
 */
package maccount.net.complaints;

import com.base.net.listener.RequestListener;

import maccount.net.req.complaints.ComplaintsReq;
import maccount.net.res.complaints.ComplaintsRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @说明：功能：投诉列表
 */
public class ComplaintsListTask extends BaseApiTask {
    private ComplaintsReq request;

    public ComplaintsListTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new ComplaintsReq();
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        ComplaintsApi api = retrofit.create(ComplaintsApi.class);
        Call<MBaseResultObject<ComplaintsRes>> cal = api.listComplaints(getHeaders(), request);
        cal.enqueue(new ListResponseCallback<MBaseResultObject<ComplaintsRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ComplaintsRes>> response) {
                MBaseResultObject body = response.body();
                // The call is qualified with ComplaintsListTask.this so that it reaches the outer
                // task's setPage from inside the anonymous callback.
                ComplaintsListTask.this.setPage(body.page);
                return body.list;
            }
        });
    }
}
