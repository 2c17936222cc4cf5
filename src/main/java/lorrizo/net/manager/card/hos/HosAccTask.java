package lorrizo.net.manager.card.hos;

import com.base.net.listener.RequestListener;

import lorrizo.net.manager.card.CardApi;
import lorrizo.net.req.cards.CardTypesReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 医院支持的医院账号（卡）类型：成功100（类型编码列表），失败101
 */
public class HosAccTask extends BaseApiTask {
    private CardTypesReq req;

    public HosAccTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new CardTypesReq();
        setRequest(req);
    }

    public void setOrgId(String orgId) {
        req.orgid = orgId;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(CardApi.class).cardTypes(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<String>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<String>> response) {
                        return response.body().list;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(100);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(101, msg);
                    }
                });
    }
}
