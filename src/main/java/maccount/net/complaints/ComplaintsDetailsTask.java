/*
 * Fetches the details of one complaint. initRequest creates and registers the request,
 * setComplaintId fills in its id, and request posts it via ComplaintsApi.getComplaintDetails. The
 * callback returns the body's single obj rather than a list, and no page data is recorded.
 */
package maccount.net.complaints;

import com.base.net.listener.RequestListener;

import maccount.net.req.complaints.ComplaintsDetailsReq;
import maccount.net.res.complaints.ComplaintsRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @说明：功能：投诉详情
 */
public class ComplaintsDetailsTask extends BaseApiTask {
    private ComplaintsDetailsReq request;

    public ComplaintsDetailsTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new ComplaintsDetailsReq();
        setRequest(request);
    }

    /**
     * Writes into the object made by initRequest; if called before that, request is still null and
     * this throws NullPointerException.
     */
    public void setComplaintId(String complaintId) {
        request.id = complaintId;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        ComplaintsApi api = retrofit.create(ComplaintsApi.class);
        Call<MBaseResultObject<ComplaintsRes>> cal = api.getComplaintDetails(getHeaders(), request);
        cal.enqueue(new ListResponseCallback<MBaseResultObject<ComplaintsRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ComplaintsRes>> response) {
                MBaseResultObject body = response.body();
                return body.obj;
            }
        });
    }
}
