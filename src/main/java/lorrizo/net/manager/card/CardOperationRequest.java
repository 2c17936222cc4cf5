package lorrizo.net.manager.card;

import com.base.net.listener.RequestListener;

import lorrizo.net.req.cards.CardDeleteReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Retrofit;

/**
 * 删除就诊人：成功300
 */
public class CardOperationRequest extends BaseApiTask {
    private CardDeleteReq req;

    public CardOperationRequest(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new CardDeleteReq();
        setRequest(req);
    }

    public void deleteCard(String id) {
        req.id = id;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(CardApi.class).deleteCard(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, key));
    }
}
