package brirolin.net.manager.consult;

import com.base.net.listener.RequestListener;

import brirolin.net.res.details.ConsultInfoDTO;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 咨询详情：成功 300（ConsultInfoDTO），失败 301
 */
public class ConsultRequestPresenter extends BaseApiTask {
    private ConsultReq req;

    public ConsultRequestPresenter(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new ConsultReq();
        req.service = "smarthos.consult.info.detail";
        setRequest(req);
    }

    public void startConsult(String consultId, boolean isSelf) {
        req.consultId = consultId;
    }

    /**
     * 团队咨询详情
     */
    public void submitAnswer(String consultId) {
        req.consultId = consultId;
    }

    public void execute() {
        request();
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(ConsultApi.class).details(getHeaders(), req).enqueue(new ListResponseCallback<MBaseResultObject<ConsultInfoDTO>>(this, req, key) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<ConsultInfoDTO>> response) {
                return response.body().obj;
            }
        });
    }
}
