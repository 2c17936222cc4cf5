/*
 * Marks every message box entry as read. initRequest builds a bare MBaseReq with only the read-all
 * service name and registers it, and request posts it via MessageApi.markAllRead. The callback
 * returns the body's String obj. Outcomes are reported as 818 on success and 819 on failure,
 * replacing the incoming codes, while the failure message passes through.
 */
package maccount.net.message;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MessageReadAllTask extends BaseApiTask {
    private MBaseReq request;

    public MessageReadAllTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new MBaseReq();
        request.service = "smarthos.system.messagebox.readall";
        setRequest(request);
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        MessageApi api = retrofit.create(MessageApi.class);
        Call<MBaseResultObject<String>> cal = api.markAllRead(getHeaders(), request);
        // The url given to request is passed on to the callback along with the task and the
        // request.
        cal.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, request, url) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                MBaseResultObject<String> body = response.body();
                return body.obj;
            }

            @Override
            public int onSuccess(int code) {
                return super.onSuccess(818);
            }

            @Override
            public int onFailed(int code, String msg) {
                return super.onFailed(819, msg);
            }
        });
    }
}
