package com.mocr.net.manager.ocr;

import com.base.net.listener.RequestListener;
import com.mocr.net.manager.OcrApi;
import com.mocr.net.req.CardOcrReq;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.pat.IllPatRes;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 证件照片识别：识别出的就诊人信息132，失败133
 */
public class CardOcrTask extends BaseApiTask {
    private CardOcrReq req;

    public CardOcrTask(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new CardOcrReq();
        setRequest(req);
    }

    public void submit(String cardType, String imageBase64) {
        req.cardType = cardType;
        req.image = imageBase64;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(OcrApi.class).recognize(getHeaders(), req)
                .enqueue(new ListResponseCallback<MBaseResultObject<IllPatRes>>(this, req, key) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<IllPatRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(132);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(133, msg);
                    }
                });
    }
}
