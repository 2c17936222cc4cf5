package dranodor.net.manager.chat;

import com.base.net.listener.RequestListener;

import dranodor.net.req.chat.ChatReq;
import dranodor.net.res.chat.ChatRes;
import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 随访消息，第一页是最新的消息，往后是更早的：成功 100，失败 101
 */
public class ChatPresenter extends BaseApiTask {
    private ChatReq req;

    public ChatPresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ChatReq();
        req.service = "smarthos.follow.message.page";
        setRequest(req);
    }

    public void setFollowId(String followId) {
        req.followDocpatId = followId;
        resetPage();
    }

    public void loadMessages() {
        request();
    }

    public void refreshChat() {
        resetPage();
    }

    public boolean isInitialLoad() {
        return isFirstPage();
    }

    public boolean isLastPage() {
        return !hasNextPage();
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ChatApi.class).messages(getHeaders(), req).enqueue(new ListResponseCallback<ChatRes>(this, req, key) {
            @Override
            public Object parseResponse(Response<ChatRes> response) {
                ChatRes body = response.body();
                setPage(body.page);
                return body;
            }

            @Override
            public int onSuccess(int what) {
                return 100;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 101;
            }
        });
    }
}
