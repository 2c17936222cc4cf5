/*
 * Receives the push SDK callbacks. The client id goes to the application only while a user is
 * logged in. Pass-through payloads are decoded as JSON into PushVo and handled only when they
 * belong to the logged-in user. A forced-logout message reopens MainActivity with the activities
 * above it cleared and vibrates; any other message goes to NotificationHelper. The remaining
 * callbacks only log.
 */
package com.app.ui.getui;

import android.content.Context;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainApplication;
import com.app.ui.notify.NotificationHelper;
import com.app.ui.notify.VibrationHelper;
import com.common.json.JsonUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;

public class PushIntentService extends GTIntentService {

   @Override
   public void onReceiveServicePid(Context context, int pid) {
      AppLog.log("个推：onReceiveServicePid");
   }

   /**
    * 获取到ClientId
    */
   @Override
   public void onReceiveClientId(Context context, String clientId) {
      AppLog.logWithTag("PushService", "推送id获取成功:" + clientId);
      MainApplication application = (MainApplication) context.getApplicationContext();
      // When no user is logged in, the id is only logged and not kept, so it is not sent on.
      if (application.isLogin()) {  //用户已经登录的
          application.sendHandlerMessage(clientId);
      }else {
          AppLog.logWithTag("PushService", "未登录不上传-----------");
      }
   }

    /**
     * 透传数据：只处理当前登录用户的推送
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        AppLog.logWithTag("PushService","推送透传数据 标准医院患者端");
      // A null message, an empty payload or JSON that does not parse is dropped without notice.
      if (msg == null)
         return;
      byte[] result = msg.getPayload();
      if (result == null || result.length == 0)
         return;
      // Decoded with the platform default charset, which is UTF-8 on Android.
      String jsonStr = new String(result);
        AppLog.logWithTag("PushService："+"标准医院患者端","推送透传数据/n" + jsonStr);
        PushVo pushVo = JsonUtil.fromJson(jsonStr, PushVo.class);
        if (pushVo == null) {
            return;
        }
        ModuleApplication application = (ModuleApplication) context.getApplicationContext();
        UserPat userPat = application.getUserPat();
        // No UserPat means no user is logged in, so the message is ignored.
        if (userPat == null) {
            AppLog.logWithTag("PushService："+"标准医院患者端","推送透传数据(未登录)");
            return;
        }
        // This uses exact string equality, so a null or different pushVo.userId drops the message.
        if (!userPat.id.equals(pushVo.userId)) {
            AppLog.logWithTag("PushService："+"标准医院患者端","推送透传数据(非本用户的推送)");
            return;
        }
         //被挤下线
         if (pushVo.isLoginOut()){
             // MainActivity receives "2" first and the alert text second; MainActivity decides
             // what "2" selects.
             String[] params = new String[]{"2",pushVo.alertBody};
             ActivityLauncher.startActivityClearTop(MainActivity.class,params);
             VibrationHelper.getInstance().vibrate();
         }else {
             NotificationHelper.getInstance(context).handlePush(pushVo);
         }

   }

   @Override
   public void onReceiveOnlineState(Context context, boolean b) {
      AppLog.log("个推：onReceiveOnlineState");
   }

   @Override
   public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
      AppLog.log("个推：onReceiveCommandResult");
   }

   @Override
   public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
      AppLog.log("个推：onNotificationMessageArrived");
   }

   @Override
   public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
      AppLog.log("个推：onNotificationMessageClicked");
   }
}
