package com.app.ui.getui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainActivityTest;
import com.app.ui.view.tab.Tab;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import brirolin.ui.activity.details.BriroLinDetailsActivity;
import dranodor.ui.activity.chat.ChatActivity;
import localserver.Store;
import modulebase.db.newmsg.NewMsgService;
import modulebase.db.notify.ConsultNotifier;
import modulebase.net.res.pat.UserPat;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the client id reaches the server; pass-through messages for the user become notifications
 * that open the screen of their type, a chat message counts on the tab, a logout message logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class PushIntentServiceTest {
    private Store store;
    private UserPat user;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        user = AccountSupport.login();
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        PushManager.getInstance().registerPushIntentService(RuntimeEnvironment.getApplication(), PushIntentService.class);
    }

    /** The logged-in user's device id is the push client id. */
    @Test
    public void clientIdReachesTheServer() throws Exception {
        String clientId = PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication());
        ServerSupport.waitFor(() -> {
            ObjectNode device = store.first("pushDevice", "userId", user.id);
            return device != null && clientId.equals(device.path("deviceId").asText());
        }, 5000);
    }

    /** A consult reply shows a notification that opens the consult; opening it takes the notification away. */
    @Test
    public void consultReplyNotification() throws Exception {
        push("{\"type\":\"CONSULT_REPLY\",\"consultType\":\"ONE2ONEPIC\",\"consultId\":\"c-77\",\"alertTitle\":\"医生回复了您\",\"alertBody\":\"建议多喝水\",\"userId\":\"" + user.id + "\"}");
        push("{\"type\":\"CONSULT_REPLY\",\"consultId\":\"c-78\",\"alertBody\":\"别人的消息\",\"userId\":\"someone-else\"}");
        ServerSupport.waitFor(() -> notifications.size() == 1, 5000);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("建议多喝水", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BriroLinDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c-77", open.getStringExtra("consultId"));
        assertEquals("true", open.getStringExtra("push"));

        ConsultNotifier.clearNotify(RuntimeEnvironment.getApplication(), "c-77");
        assertEquals(0, notifications.size());
    }

    /** A doctor's chat message counts on the messages tab and opens that chat, which takes the count off. */
    @Test
    public void chatMessageBadge() throws Exception {
        // no unread messages yet, on the server or in the app's counts (kept from earlier tests)
        for (ObjectNode message : store.find("message", "userId", user.id)) store.delete("message", message.path("id").asText());
        NewMsgService.clearAll();
        ObjectNode follow = store.newRecord();
        follow.put("patId", user.id);
        follow.put("docId", "doc-102");
        store.insert("followDocpat", follow);
        String followId = follow.path("id").asText();
        MainActivity main = ScreenSupport.start(MainActivity.class, new HashMap<>());
        push("{\"type\":\"FOLLOW_MESSAGE\",\"followId\":\"" + followId + "\",\"alertBody\":\"记得复查\",\"userId\":\"" + user.id + "\"}");
        Tab tabs = MainActivityTest.tabs(main);
        TextView badge = (TextView) tabs.getTabAt(2).getCustomView().findViewById(com.app.R.id.tab_badge_tv);
        ServerSupport.waitFor(badge::isShown, 5000);
        assertEquals("1", badge.getText().toString());
        Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(followId, open.getStringExtra("followId"));
        Robolectric.buildActivity(ChatActivity.class, open).setup();
        ServerSupport.waitFor(() -> !badge.isShown(), 5000);
    }

    /** A logout message brings the main screen back to log the user out. */
    @Test
    public void logoutMessage() throws Exception {
        ScreenSupport.forgetStarted();
        push("{\"type\":\"USER_LOGOUT\",\"alertBody\":\"您的账号在另一部设备登录\",\"userId\":\"" + user.id + "\"}");
        ScreenSupport.settle(300);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("arg0"));
        assertEquals(0, notifications.size());
    }

    private static void push(String json) {
        PushManager.getInstance().sendMessage(json.getBytes(StandardCharsets.UTF_8));
        ScreenSupport.settle(200);
    }
}
