/*
 * Loads a page of message box entries. initRequest creates a paging request, registers it and then
 * sets the service name on that same object. request posts it via MessageApi.getMessagePage,
 * records the reply's page data on the task and returns the list. Outcomes are reported with the
 * fixed codes 800 and 801.
 */
package maccount.net.message;

import com.base.net.listener.RequestListener;

import maccount.net.res.message.MessageBean;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MessagePageTask extends BaseApiTask {
    private MBasePageReq request;

    public MessagePageTask(RequestListener callback) {
        super(callback);
    }

    @Override
    protected void initRequest() {
        request = new MBasePageReq();
        setRequest(request);
        // The service is assigned after setRequest, on the object already handed over, whereas the
        // read tasks assign it before.
        request.service = "smarthos.system.messagebox.page";
    }

    @Override
    protected void request(Retrofit retrofit, String url) {
        MessageApi api = retrofit.create(MessageApi.class);
        Call<MBaseResultObject<MessageBean>> cal = api.getMessagePage(getHeaders(), request);
        cal.enqueue(new ListResponseCallback<MBaseResultObject<MessageBean>>(this, request, url) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<MessageBean>> response) {
                MBaseResultObject<MessageBean> body = response.body();
                // Page data from each parsed reply is stored on the outer task before the list is
                // returned.
                MessagePageTask.this.setPage(body.page);
                return body.list;
            }

            @Override
            public int onSuccess(int code) {
                return super.onSuccess(800);
            }

            @Override
            public int onFailed(int code, String msg) {
                return super.onFailed(801, msg);
            }
        });
    }
}
