/*
 * Saves one push-setting switch to the server. initRequest creates the NotifyOpenReq and registers
 * it with the base task, and setSettings fills in its settings entry. request then builds the
 * NotifyApi call with the task's headers and enqueues it. The wrapper's single obj is returned as
 * the parsed result, and outcomes are reported with the fixed codes 1820 and 1821.
 */
package maccount.net.notify;

import com.base.net.listener.RequestListener;

import maccount.net.req.notify.NotifyOpenReq;
import maccount.net.req.notify.SttingBean;
import maccount.net.res.notify.NotifySettingRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description ：推送设置开关 接口
 */
public class NotifyOpenTask extends BaseApiTask {

    private NotifyOpenReq req;

    public NotifyOpenTask(RequestListener onBaseCallback) {
        super(onBaseCallback);
    }

    @Override
    protected void initRequest() {
        req = new NotifyOpenReq();
        setRequest(req);
    }

    /**
     * Must run after initRequest has created req, otherwise the assignment throws a
     * NullPointerException; the bean reference is stored as given.
     */
    public void setSettings(SttingBean sttingBean) {
        req.settings = sttingBean;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        NotifyApi api = retrofit.create(NotifyApi.class);
        Call<MBaseResultObject<NotifySettingRes>> call = api.saveNotifySetting(getHeaders(), req);
        // The tag is handed to this callback, unlike the list task, which constructs its callback
        // without one.
        call.enqueue(new ListResponseCallback<MBaseResultObject<NotifySettingRes>>(this, req, tag) {

            @Override
            public Object parseResponse(Response<MBaseResultObject<NotifySettingRes>> response) {
                // Reads the single obj of the wrapper rather than its list.
                return response.body().obj;
            }

            @Override
            public int onFailed(int flag, String errorMsg) {
                // Fixed codes replace the incoming flag, so callers can tell save outcomes (1821
                // failed, 1820 saved) from list outcomes (819, 818).
                return super.onFailed(1821, errorMsg);
            }

            @Override
            public int onSuccess(int flag) {
                return super.onSuccess(1820);
            }
        });
    }
}
