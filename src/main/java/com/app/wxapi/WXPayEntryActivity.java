package com.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pay.wechat.WechatApiHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.activity.PayActivity;
import modulebase.ui.event.PayResultEvent;

/**
 * 微信支付结果回调：把结果（0成功，-1失败，-2取消）转给支付界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (WechatApiHelper.getInstance().getApi() == null
                || !WechatApiHelper.getInstance().getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        PayResultEvent event = new PayResultEvent();
        event.code = resp.errCode;
        event.setTargets(PayActivity.class);
        EventBus.getDefault().post(event);
        finish();
    }
}
