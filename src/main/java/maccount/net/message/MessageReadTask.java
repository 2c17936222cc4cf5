/*
 * Marks one message as read. initRequest builds a MessageReadReq with the read service and
 * registers it, and setMessageId fills in which message. request posts it via MessageApi.markRead
 * and returns the body's String obj. Success and failure are reported as 806 and 807 instead of
 * the incoming codes.
 */
package maccount.net.message;

import com.base.net.listener.RequestListener;

import maccount.net.req.message.MessageReadReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MessageReadTask extends BaseApiTask {
    private MessageReadReq request;

    public MessageReadTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new MessageReadReq();
        request.service = "smarthos.system.messagebox.read";
        setRequest(request);
    }

    /**
     * Writes into the request made by initRequest, so it must follow that call. Nothing here
     * checks for a null or empty id.
     */
    public void setMessageId(String messageId) {
        request.messageId = messageId;
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        MessageApi api = retrofit.create(MessageApi.class);
        Call<MBaseResultObject<String>> cal = api.markRead(getHeaders(), request);
        cal.enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, request, url) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<String>> response) {
                MBaseResultObject<String> body = response.body();
                return body.obj;
            }

            @Override
            public int onSuccess(int code) {
                return super.onSuccess(806);
            }

            @Override
            public int onFailed(int code, String msg) {
                return super.onFailed(807, msg);
            }
        });
    }
}
