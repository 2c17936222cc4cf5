/*
 * Network task that asks for the doctor count of one standard department. initRequest creates the
 * request body and setStdDeptId fills it. request then posts it through DeptCountApi, unwraps the
 * String result and maps success and failure to fixed codes.
 */
package brirolin.net.deptcount;

import com.base.net.listener.RequestListener;

import brirolin.net.req.success.ConsultDeptSuccessReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DeptCountTask extends BaseApiTask {

    private ConsultDeptSuccessReq request;

    public DeptCountTask(RequestListener taskCallBack) {
        super(taskCallBack);
    }

    @Override
    protected void initRequest() {
        request = new ConsultDeptSuccessReq();
        setRequest(request);
    }

    /**
     * Writes into the body made by initRequest, so calling it before initRequest finds request
     * still null.
     */
    public void setStdDeptId(String id) {
        request.stdDeptId = id;
    }

    @Override
    protected void request(Retrofit retrofit, final String tag) {
        DeptCountApi api = retrofit.create(DeptCountApi.class);
        Call<MBaseResultObject<String >> call = api.queryDocCount(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<String >>(this, request, tag) {
            @Override
            public int onFailed(int code, String message) {
                // Replaces whatever code arrived with 601 before the superclass handles the
                // failure.
                return super.onFailed(601, message);
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<String >> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int code) {
                // Returns 600 directly, ignores the incoming code and does not call the
                // superclass.
                return 600;
            }
        });
    }


}
