package dranodor.net.manager.chat;

import com.base.net.listener.RequestListener;

import dranodor.net.req.chat.ChatReq;
import dranodor.net.res.chat.FollowMessage;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发送随访消息，sendId 原样带回：成功 103（服务器保存的消息），失败 104
 */
public class SendPresenter extends BaseApiTask {
    private ChatReq req;

    public SendPresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ChatReq();
        req.service = "smarthos.follow.message.send";
        setRequest(req);
    }

    public void setFollowId(String followId) {
        req.followDocpatId = followId;
    }

    public void send(String type, String content, String clientStr, String sendId, String duration) {
        req.msgType = type;
        req.msgContent = content;
        req.clientStr = clientStr;
        req.duration = duration;
        request(sendId);
    }

    public void send(String type, String content, String sendId, String duration) {
        send(type, content, null, sendId, duration);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ChatApi.class).send(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<FollowMessage>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<FollowMessage>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return 103;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 104;
            }
        });
    }
}
