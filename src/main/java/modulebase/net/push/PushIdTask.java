/*
 * Sends the device's push id to the server and logs whether it worked. getInstance lazily creates
 * a shared task with no listener. setDeviceId writes into the request built by initRequest and
 * returns that shared instance, so calls can be chained. request(Retrofit, String) enqueues the
 * call and passes the whole response body on, without unwrapping a field.
 */
package modulebase.net.push;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.push.PushIdReq;
import modulebase.net.res.MBaseResult;
import modulebase.utile.other.AppLog;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PushIdTask extends BaseApiTask {

    private static PushIdTask instance;
    PushIdReq request;

    public PushIdTask(RequestListener progressListerner) {
        super(progressListerner);
    }

    public static PushIdTask getInstance() {
        if (instance == null) {
            instance = new PushIdTask(null);
        }
        return instance;
    }

    @Override
    protected void initRequest() {
        if (request == null)
            request = new PushIdReq();
        setRequest(request);
    }

    public PushIdTask setDeviceId(String id) {
        request.deviceId = id;
        // Returns the static shared instance rather than this.
        return instance;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        PushIdApi api = retrofit.create(PushIdApi.class);
        Call<MBaseResult> call = api.submitPushId(getHeaders(), request);
        // This callback is also handed the call itself, which DictionaryTask's callback is not.
        call.enqueue(new ListResponseCallback<MBaseResult>(this, call, request, key) {
            @Override
            public Object parseResponse(Response<MBaseResult> response) {
                return response.body();
            }

            @Override
            public int onSuccess(int i) {
                // Logs under a tag made of dashes, then keeps the base handling and the original
                // code i.
                AppLog.logWithTag("----------------------", "上传推送id成功");
                return super.onSuccess(i);
            }

            @Override
            public int onFailed(int i, String s) {
                AppLog.logWithTag("----------------------", "上传推送id失败");
                return super.onFailed(i, s);
            }
        });
    }
}
