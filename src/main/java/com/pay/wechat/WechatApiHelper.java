package com.pay.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import modulebase.utile.other.AppLog;

/**
 * 微信SDK（支付、分享）入口
 */
public class WechatApiHelper {
    private static WechatApiHelper instance;
    private IWXAPI api;
    private boolean debugMode;

    public static WechatApiHelper getInstance() {
        if (instance == null) {
            instance = new WechatApiHelper();
        }
        return instance;
    }

    public void register(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    /**
     * 调试时记录发出的请求
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * 未注册或微信不可用时返回false
     */
    public boolean send(BaseReq req) {
        if (debugMode) {
            AppLog.logWithTag("微信请求", req.getClass().getSimpleName() + " " + req.transaction);
        }
        return api != null && api.sendReq(req);
    }
}
