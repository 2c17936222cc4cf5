/*
 * Runs the launch flow shared by the launch screens. startLaunchFlow sets up the push SDK and
 * registers PushIntentService. It then clears the image cache, starts the launch-page request,
 * queues a one-second delayed message, verifies the app signature and starts the area version
 * check. When the message arrives, DelayHandler either shows a toast and finishes on a failed
 * signature, or opens nextClazz and finishes. Subclasses must call startLaunchFlow, because
 * onDestroy uses the fields it sets.
 */
package com.app.ui.activity.launch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.app.net.launch.LaunchManager;
import com.app.ui.activity.MainActivity;
import com.app.ui.getui.PushIntentService;
import com.igexin.sdk.PushManager;

import modulebase.net.appversion.AreaVersionManager;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.StorageUtil;
import modulebase.utile.other.ToastUtil;

@SuppressLint("Registered")
public class LaunchBaseActivity extends Activity {
    private AreaVersionManager areaVersionManager;
    private boolean isSignatureVerify;
    private DelayHandler delayHandler;
    /**
     * The screen opened after the delay; nothing here assigns it anything other than MainActivity.
     */
    private Class<?> nextClazz = MainActivity.class;

    protected void startLaunchFlow() {
        //初始化个推
        delayHandler = new DelayHandler();
        PushManager.getInstance().initialize(this.getApplicationContext());
        // 注册 自定义的个推 intentService
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), PushIntentService.class);

        //清除image缓存
        StorageUtil.clearImageCache();
        //获取启动页接口
        LaunchManager.getInstance().start();
        //延时后校验签名并跳转
        delayHandler.sendEmptyMessageDelayed(1, 1000L);
        // This runs at once on the calling thread, so the result is set before the message queued
        // one second earlier is handled.
        isSignatureVerify = AppInfo.getInstance().verifySignature(this);

        areaVersionManager = new AreaVersionManager(null);
        areaVersionManager.checkAreaVersion();
    }

    @Override
    protected void onDestroy() {
        // areaVersionManager is non-null only if startLaunchFlow has run.
        areaVersionManager.cancel();
        super.onDestroy();
        // Drops the pending delayed message so nothing navigates after this screen is destroyed.
        delayHandler.removeCallbacksAndMessages(null);
    }

    class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //签名校验失败则退出
            if (!isSignatureVerify) {
                ToastUtil.showToast("应用签名校验错误");
                finish();
            } else {
                ActivityLauncher.startActivity(nextClazz);
                finish();
            }
        }
    }

}
