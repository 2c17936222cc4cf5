package com.app.ui.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.app.R;
import com.app.ui.getui.PushTarget;
import com.app.ui.getui.PushVo;

import org.greenrobot.eventbus.EventBus;

import modulebase.db.notify.ConsultNotifier;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.event.LoginEvent;

/**
 * 推送通知：通知已打开的界面刷新，在通知栏显示，点击打开推送类型对应的界面（参数同消息列表的跳转）
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "push";
    private static NotificationHelper instance;
    private Context context;
    private NotificationManager manager;
    private int notifyId = (int) (System.currentTimeMillis() / 1000 % 100000);

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息推送", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void handlePush(PushVo pushVo) {
        PushTarget target = pushVo.getRefreshClass();
        if (target == null) {
            return;
        }
        for (LoginEvent action : target.actions) {
            EventBus.getDefault().post(action);
        }
        Intent intent = new Intent(context, target.targetActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        String key = putExtras(intent, pushVo, target.routeCode);
        int id = ++notifyId;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(TextUtils.isEmpty(pushVo.alertTitle) ? context.getString(R.string.app_name) : pushVo.alertTitle)
                .setContentText(pushVo.alertBody)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        manager.notify(id, notification);
        ConsultNotifier.addNotify(key, id);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }

    /**
     * 按跳转类型放参数，返回打开的界面撤下通知时用的编号
     */
    private String putExtras(Intent intent, PushVo vo, int routeCode) {
        intent.putExtra("push", "true");
        switch (routeCode) {
            case -2://首页
                intent.putExtra("arg1", vo.id);
                return vo.id;
            case -1://网页
                MBaseWeb web = new MBaseWeb();
                web.url = vo.url;
                web.title = vo.messageTitle;
                web.type = 1;
                intent.putExtra("bean", web);
                return vo.id;
            case 1://看护
                intent.putExtra("serveTitle", vo.serveTitle);
                intent.putExtra("netOrderId", vo.appointmentId);
                intent.putExtra("content", vo.alertBody);
                return vo.appointmentId;
            case 2://取药
                intent.putExtra("arg0", vo.recipeOrderId);
                return vo.recipeOrderId;
            case 3://报告
                intent.putExtra("arg0", vo.hosId);
                intent.putExtra("arg1", vo.hosPatid);
                intent.putExtra("arg2", vo.id);
                intent.putExtra("arg3", vo.idcard);
                intent.putExtra("arg4", vo.idcardtype);
                return vo.id;
            case 4://网络门诊
                intent.putExtra("arg0", vo.outpatientId);
                intent.putExtra("arg1", vo.bookHosId);
                intent.putExtra("roomId", vo.outpatientId);
                return vo.outpatientId;
            case 5://团队服务
                intent.putExtra("arg0", vo.appointmentId);
                intent.putExtra("teamId", vo.appointmentId);
                return vo.appointmentId;
            case 7://商城订单
                intent.putExtra("arg0", "3");
                intent.putExtra("arg1", vo.orderId);
                intent.putExtra("arg2", vo.orderId);
                return vo.orderId;
            case 8://体检预约
                intent.putExtra("arg0", vo.orderId);
                intent.putExtra("arg1", vo.orderId);
                return vo.orderId;
            default://咨询、聊天、排队、加号、视频
                String consultId = TextUtils.isEmpty(vo.consultId) ? vo.id : vo.consultId;
                intent.putExtra("consultId", consultId);
                intent.putExtra("followId", vo.followId);
                intent.putExtra("consultType", vo.consultType);
                return "FOLLOW_MESSAGE".equals(vo.type) ? vo.followId : consultId;
        }
    }
}
