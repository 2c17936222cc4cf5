package maccount.ui.message2;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainActivityTest;
import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.AccountServices;
import localserver.Payments;
import localserver.Store;
import maccount.R;
import modulebase.ui.activity.ModuleApplication;
import mroom.RoomSupport;
import mroom.net.pay.PayImmediatelyTask;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import support.AccountSupport;
import support.RecordingListener;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MessageListPageTest {
    private Store store;
    private String userId;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        userId = AccountSupport.login().id;
        for (ObjectNode message : store.find("message", "userId", userId)) {
            store.delete("message", message.path("id").asText());
        }
    }

    /** The 消息 tab of the main screen. */
    private static Activity showPage() {
        Activity host = ScreenSupport.start(MainActivity.class, new HashMap<>());
        MainActivityTest.clickTab(host, 2);
        return host;
    }

    /** A free booking and a paid one's payment put messages in the box; a message opens its order. */
    @Test
    public void bookingsAndPaymentsSendMessages() throws Exception {
        RoomSupport.book("doc-102", 2);
        ObjectNode paid = RoomSupport.book("doc-101", 1);
        Payments.confirmNext("roomOrder");
        RecordingListener listener = new RecordingListener();
        PayImmediatelyTask pay = new PayImmediatelyTask(listener);
        pay.setPaymentInfo("1", paid.path("id").asText(), RoomSupport.HOSPITAL, true);
        pay.request();
        ServerSupport.waitFor(listener::answered, 10000);
        Activity host = showPage();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("预约成功") && ScreenSupport.texts().contains("支付成功"), 20000);
        assertTrue(ScreenSupport.texts().toString().contains("消化内科 王明 " + paid.path("bookNo").asText() + "号"));

        ((ViewGroup) host.findViewById(R.id.reclycle)).getChildAt(0).performClick();
        ScreenSupport.settle(300);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MRoomOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(paid.path("id").asText(), open.getStringExtra("arg0"));
    }

    @Test
    public void messagesAreListedReadOneByOneAndAllAtOnce() throws Exception {
        ObjectNode first = AccountServices.addMessage(store, userId, "BOOK", "挂号成功", "您已预约明天上午的门诊", null);
        ObjectNode second = AccountServices.addMessage(store, userId, "OTHER", "系统通知", "门诊楼三楼暂停开放", null);
        Activity host = showPage();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("挂号成功") && ScreenSupport.texts().contains("系统通知"), 20000);

        ViewGroup list = host.findViewById(R.id.reclycle);
        View newest = list.getChildAt(0);
        newest.performClick();
        ServerSupport.waitFor(() -> second.path("isread").asBoolean(), 20000);
        assertFalse(first.path("isread").asBoolean());

        ScreenSupport.click(host, "read_all_tv");
        ScreenSupport.click(host, "dialog_right_tv");
        ServerSupport.waitFor(() -> first.path("isread").asBoolean(), 20000);
        assertTrue(first.path("isread").asBoolean());

        // back on the tab, a message that came meanwhile is listed
        AccountServices.addMessage(store, userId, "OTHER", "停诊通知", "周六专家门诊停诊", null);
        MainActivityTest.clickTab(host, 0);
        MainActivityTest.clickTab(host, 2);
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("停诊通知"), 20000);
    }

    /** A refresh push keeps the login and lists the messages again, with one that came meanwhile. */
    @Test
    public void refreshPushListsTheMessagesAgain() throws Exception {
        AccountServices.addMessage(store, userId, "BOOK", "挂号成功", "您已预约明天上午的门诊", null);
        Activity host = showPage();
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("挂号成功"), 20000);
        AccountServices.addMessage(store, userId, "OTHER", "停诊通知", "周六专家门诊停诊", null);
        Intent push = new Intent(host, MainActivity.class).putExtra("arg0", "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertSame(host, ScreenSupport.reopen(host, push));
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("挂号成功") && ScreenSupport.texts().contains("停诊通知"), 20000);
        assertNotNull(ModuleApplication.instance.getUserPat());
    }
}
