package brirolin.net.manager.consult;

import com.base.net.listener.RequestListener;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 咨询操作（1结束 2结束极速咨询 3点赞 4取消 5取消视频咨询 6结束视频咨询）：send 填写操作，
 * setType 以界面的类型为 key 发出；成功 600，失败 601
 */
public class ChatTypePresenter extends BaseApiTask {
    private ConsultReq req;

    public ChatTypePresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReq();
        req.service = "smarthos.consult.operate";
        setRequest(req);
    }

    public void send(int operate, String consultId) {
        sendWithExtra(operate, consultId, null);
    }

    public void sendWithExtra(int operate, String consultId, String reason) {
        req.operate = operate;
        req.consultId = consultId;
        req.reason = reason;
    }

    public void setType(String type) {
        request(type);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ConsultApi.class).operate(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, key) {
            @Override
            public int onSuccess(int what) {
                return 600;
            }

            @Override
            public int onFailed(int what, String msg) {
                return 601;
            }
        });
    }
}
