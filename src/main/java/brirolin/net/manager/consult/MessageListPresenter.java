package brirolin.net.manager.consult;

import com.base.net.listener.RequestListener;

import brirolin.net.res.details.ConsultReplyRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 咨询消息：第一页是最新的消息，往后是更早的，每页内按时间先后：成功 705，失败 706
 */
public class MessageListPresenter extends BaseApiTask {
    private ConsultReq req;

    public MessageListPresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReq();
        req.service = "smarthos.consult.message.page";
        setRequest(req);
    }

    public void load(String consultId, boolean reset) {
        req.consultId = consultId;
        if (reset) {
            resetPage();
        }
    }

    /**
     * 下次从最新一页开始
     */
    public void clear() {
        resetPage();
    }

    public void execute() {
        request();
    }

    public boolean hasMore() {
        return hasNextPage();
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ConsultApi.class).messages(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ConsultReplyRes>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConsultReplyRes>> response) {
                MBaseResultObject<ConsultReplyRes> body = response.body();
                setPage(body.page);
                return body.list;
            }

            @Override
            public int onSuccess(int what) {
                return 705;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 706;
            }
        });
    }
}
