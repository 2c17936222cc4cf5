package lorrizo.net.visit.card;

import com.base.net.listener.RequestListener;

import lorrizo.net.manager.card.CardApi;
import lorrizo.net.req.cards.CardAddReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 添加就诊人：成功100，返回新的就诊人
 */
public class CardAddTask extends BaseApiTask {
    private CardAddReq req;

    public CardAddTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new CardAddReq();
        setRequest(req);
    }

    public void setParams(CardAddReq req) {
        this.req = req;
        setRequest(req);
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(CardApi.class).addCard(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<IllPatRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<IllPatRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(100);
                    }
                });
    }
}
