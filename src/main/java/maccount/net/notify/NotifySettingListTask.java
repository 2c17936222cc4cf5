/*
 * Loads the user's list of push-notification settings. initRequest creates a NotifySettingReq,
 * which carries nothing beyond its service name, and registers it via setRequest. request then
 * issues listNotifySettings with the task's headers and enqueues the call. The wrapper's list is
 * returned as the parsed result, and success and failure are reported with the fixed codes 818 and
 * 819.
 */
package maccount.net.notify;

import com.base.net.listener.RequestListener;

import maccount.net.req.notify.NotifySettingReq;
import maccount.net.res.notify.NotifySettingRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * description ：推送消息设置 ---- 列表 接口
 */
public class NotifySettingListTask extends BaseApiTask {

    private NotifySettingReq req;

    public NotifySettingListTask(RequestListener onBaseCallback) {
        super(onBaseCallback);
    }

    @Override
    protected void initRequest() {
        req = new NotifySettingReq();
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        NotifyApi api = retrofit.create(NotifyApi.class);
        Call<MBaseResultObject<NotifySettingRes>> call = api.listNotifySettings(getHeaders(), req);
        call.enqueue(new ListResponseCallback<MBaseResultObject<NotifySettingRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<NotifySettingRes>> response) {
                // Takes the list field of the wrapper, whereas the save task reads obj from the
                // same response type.
                return response.body().list;
            }

            @Override
            public int onFailed(int flag, String errorMsg) {
                // Fixed codes replace the incoming flag: 819 marks a failed list load and 818 a
                // loaded one, distinct from the save task's 1821 and 1820.
                return super.onFailed(819, errorMsg);
            }

            @Override
            public int onSuccess(int flag) {
                return super.onSuccess(818);
            }
        });
    }
}
