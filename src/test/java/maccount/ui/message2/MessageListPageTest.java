package maccount.ui.message2;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainActivityTest;
import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.AccountServices;
import localserver.Store;
import maccount.R;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void messagesAreListedReadOneByOneAndAllAtOnce() throws Exception {
        ObjectNode first = AccountServices.addMessage(store, userId, "BOOK", "挂号成功", "您已预约明天上午的门诊", null);
        ObjectNode second = AccountServices.addMessage(store, userId, "OTHER", "系统通知", "门诊楼三楼暂停开放", null);
        Activity host = ScreenSupport.start(MainActivity.class, new HashMap<>());
        MainActivityTest.clickTab(host, 2);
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
}
