package brirolin.net.pay;

import com.common.net.listener.TaskCallBack;

import brirolin.net.req.pay.ConsultMBasePayReq;

import modulebase.net.task.BaseApiTask;
import modulebase.net.task.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PayTask extends BaseApiTask {

    private ConsultMBasePayReq request;

    public PayTask(TaskCallBack taskCallBack) {
        super(taskCallBack);
    }

    @Override
    protected void initRequest() {
        request = new ConsultMBasePayReq();
        setRequest(request);
    }

    /**
     * huibo is handed to the base class's setPayType along with the consultation id.
     */
    public void setPayInfo(String consultId, boolean huibo) {
        request.consultId = consultId;
        request.setPayType(huibo);

    }

    @Override
    protected void doRequest(Retrofit retrofit, final String tag) {
        PayApi api = retrofit.create(PayApi.class);
        Call<MBaseResultObject<String>> call = api.pay(getHeaders(), request);
        call.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, request, tag) {
            @Override
            public int mapCode(int code, String message) {
                // The server code is ignored: failures map to 6320, with the message kept.
                return super.mapCode(6320, message);
            }

            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                // The caller gets only the obj string from the body, not the wrapper.
                return response.body().obj;
            }

            @Override
            public int mapCode(int code) {
                // Always 6321; unlike EvaluateTask, super.mapCode is not called.
                return 6321;
            }
        });
    }
}
