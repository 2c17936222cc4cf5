package brirolin.net.manager.consult;

import com.base.net.listener.RequestListener;

import brirolin.net.res.details.ConsultMessage;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 发送咨询消息：sendText 填写内容，markSent 以 sendId 为 key 发出；成功 703（服务器保存的消息），失败 704
 */
public class SendMessagePresenter extends BaseApiTask {
    private ConsultReq req;

    public SendMessagePresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReq();
        req.service = "smarthos.consult.message.send";
        setRequest(req);
    }

    public void bindConsult(String consultId, String consultType) {
        req.consultId = consultId;
        req.consultType = consultType;
    }

    public void sendText(String content, String clientStr, String contentType) {
        req.replyContent = content;
        req.clientStr = clientStr;
        req.replyContentType = contentType;
    }

    public void markSent(String sendId) {
        request(sendId);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ConsultApi.class).send(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ConsultMessage>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConsultMessage>> response) {
                return response.body().obj;
            }

            @Override
            public int onSuccess(int what) {
                return 703;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 704;
            }
        });
    }
}
