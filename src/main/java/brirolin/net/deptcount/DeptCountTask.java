package brirolin.net.deptcount;

import com.common.net.listener.TaskCallBack;

import brirolin.net.req.success.ConsultDeptSuccessReq;

import modulebase.net.task.BaseApiTask;
import modulebase.net.task.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DeptCountTask extends BaseApiTask {

    private ConsultDeptSuccessReq request;

    public DeptCountTask(TaskCallBack taskCallBack) {
        super(taskCallBack);
    }

    @Override
    protected void initRequest() {
        request = new ConsultDeptSuccessReq();
        setRequest(request);
    }

    /**
     * Sent as stdDeptId; set this before the task runs.
     */
    public void setStdDeptId(String id) {
        request.stdDeptId = id;
    }

    @Override
    protected void doRequest(Retrofit retrofit, final String tag) {
        DeptCountApi api = retrofit.create(DeptCountApi.class);
        Call<MBaseResultObject<String >> call = api.queryDocCount(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<String >>(this, request, tag) {
            @Override
            public int mapCode(int code, String message) {
                // The server code is ignored: failures map to 601, with the message kept.
                return super.mapCode(601, message);
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<String >> response) {
                // The caller gets only the obj string from the body, not the wrapper.
                return response.body().obj;
            }

            @Override
            public int mapCode(int code) {
                // Always 600, whatever code arrives; super.mapCode is not called.
                return 600;
            }
        });
    }


}
