package com.mocr.net.manager.auth;

import com.base.net.listener.RequestListener;
import com.mocr.net.manager.OcrApi;
import com.mocr.net.req.RealNameAuthReq;
import com.mocr.net.res.RealNameAuthRes;

import modulebase.net.manager.BaseApiTask;
import modulebase.net.manager.ListResponseCallback;

import retrofit2.Retrofit;

/**
 * 实名认证：把证件照片地址交给服务器核验，结果142（RealNameAuthRes），失败143
 */
public class RealNameAuthManager extends BaseApiTask {
    private RealNameAuthReq req;

    public RealNameAuthManager(RequestListener listener) {
        super(listener);
    }

    @Override
    protected void initRequest() {
        req = new RealNameAuthReq();
        setRequest(req);
    }

    public void setAuthData(String commpatId, String idcardUrl) {
        req.commpatId = commpatId;
        req.idcardUrl = idcardUrl;
    }

    @Override
    protected void request(Retrofit retrofit, String key) {
        retrofit.create(OcrApi.class).realNameAuth(getHeaders(), req)
                .enqueue(new ListResponseCallback<RealNameAuthRes>(this, req, key) {
                    @Override
                    public int onSuccess(int what) {
                        return super.onSuccess(142);
                    }

                    @Override
                    public int onFailed(int what, String msg) {
                        return super.onFailed(143, msg);
                    }
                });
    }
}
