package dranodor;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainActivityTest;
import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.material.tabs.TabLayout;
import com.media.MediaTestSupport;
import com.media.ui.activity.media.MediaOptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dranodor.net.res.docs.SysDocVo;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.chat.ChatActivity;
import dranodor.ui.doctor2.DoctorAttentionAdapter;
import dranodor.ui.page.mine.FollowDocPage;
import localserver.Store;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Following a doctor from the card, the list of followed doctors, the chat with one (a text and a
 * picture from the gallery) and the recent chats.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class FollowChatJobTest {
    private Store store;
    private String patId;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        patId = AccountSupport.login().id;
        for (ObjectNode follow : store.find("followDocpat", "patId", patId)) {
            store.delete("followDocpat", follow.path("id").asText());
        }
    }

    private ObjectNode follow(String docId) {
        for (ObjectNode follow : store.find("followDocpat", "patId", patId)) {
            if (docId.equals(follow.path("docId").asText())) return follow;
        }
        return null;
    }

    private static List<SysDocVo> followed(ListView list) {
        return list.getAdapter() == null ? Collections.<SysDocVo>emptyList()
                : ((DoctorAttentionAdapter) list.getAdapter()).getData();
    }

    @Test
    public void followAndUnfollowFromTheCard() throws Exception {
        Map<String, String> extras = new HashMap<>();
        extras.put("arg0", "doc-101");
        Activity card = ScreenSupport.start(MDocCardActivity.class, extras);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("王明")));

        ScreenSupport.click(card, "doc_card_focus_tv");
        assertTrue(ScreenSupport.waitFor(() -> follow("doc-101") != null));

        FollowDocPage page = new FollowDocPage(card);
        ListView list = page.getView().findViewById(R.id.lv);
        assertTrue(ScreenSupport.waitFor(() -> followed(list).size() == 1));
        assertEquals("王明", followed(list).get(0).userDocVO.docName);
        FindDoctorJobTest.layout(page.getView());

        ScreenSupport.click(card, "doc_card_focus_tv");
        ScreenSupport.click(card, "dialog_left_tv");
        assertTrue(ScreenSupport.waitFor(() -> follow("doc-101") == null));
        assertTrue(ScreenSupport.waitFor(() -> followed(list).isEmpty()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatWithAFollowedDoctor() throws Exception {
        MediaTestSupport.reset();
        MediaTestSupport.addImage(MediaTestSupport.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "rash.jpg"), 100);
        ObjectNode follow = store.newRecord();
        follow.put("patId", patId);
        follow.put("docId", "doc-102");
        follow.put("vipStatus", true);
        store.insert("followDocpat", follow);
        String followId = follow.path("id").asText();
        ObjectNode reply = store.newRecord();
        reply.put("followDocpatId", followId);
        reply.put("msgSenderId", "doc-102");
        reply.put("msgSenderType", "DOC");
        reply.put("msgType", "TEXT");
        reply.put("msgContent", "请按时服药");
        store.insert("followMessage", reply);

        Map<String, String> extras = new HashMap<>();
        extras.put("followId", followId);
        Activity chat = ScreenSupport.start(ChatActivity.class, extras);
        assertTrue(ScreenSupport.waitFor(() -> ScreenSupport.texts().contains("请按时服药")));

        ScreenSupport.type(chat, "chat_input_et", "好的，谢谢医生");
        ScreenSupport.click(chat, "chat_send_tv");
        assertTrue(ScreenSupport.waitFor(() -> store.find("followMessage", "followDocpatId", followId).size() == 2));
        ObjectNode sent = store.find("followMessage", "followDocpatId", followId).get(1);
        assertEquals("好的，谢谢医生", sent.path("msgContent").asText());
        assertEquals("PAT", sent.path("msgSenderType").asText());
        assertNotNull(sent.path("clientStr").asText(null));

        ScreenSupport.click(chat, "chat_more_tv");
        ScreenSupport.click(chat, "chat_image_tv");
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        MediaOptionActivity grid = Robolectric.buildActivity(MediaOptionActivity.class, pick.intent).setup().get();
        RecyclerView cells = grid.findViewById(com.mediakit.res.R.id.image_rv);
        MediaTestSupport.waitForCells(cells, 1);
        cells.getChildAt(0).findViewById(com.mediakit.res.R.id.item_image_select_iv).performClick();
        ScreenSupport.click(grid, "bar_option_tv");
        shadowOf(chat).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertTrue(ScreenSupport.waitFor(() -> store.find("followMessage", "followDocpatId", followId).size() == 3));
        assertEquals("PIC", store.find("followMessage", "followDocpatId", followId).get(2).path("msgType").asText());

        // Leaving the chat keeps it among the recent ones: 我的医生's 最近消息 shows it, loaded.
        chat.onBackPressed(); // closes the picture panel
        chat.onBackPressed();
        Activity main = ScreenSupport.start(MainActivity.class, new HashMap<String, String>());
        MainActivityTest.clickTab(main, 1);
        ViewPager pages = (ViewPager) ScreenSupport.find(main, "vp");
        ((TabLayout) ((View) pages.getParent()).findViewById(R.id.view_pager_indicator)).getTabAt(1).view.performClick();
        ScreenSupport.settle(300);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(shown(pages.getChildAt(1), "李华"));
        assertTrue(shown(pages.getChildAt(1), "[图片]"));
        assertFalse(shown(pages.getChildAt(1), "正在加载..."));
    }

    /** With an older page left, pulling the chat down loads it. */
    @Test
    public void pullingTheChatLoadsOlderMessages() throws Exception {
        ObjectNode follow = store.newRecord();
        follow.put("patId", patId);
        follow.put("docId", "doc-102");
        store.insert("followDocpat", follow);
        String followId = follow.path("id").asText();
        for (int i = 1; i <= 21; i++) {
            ObjectNode reply = store.newRecord();
            reply.put("followDocpatId", followId);
            reply.put("msgSenderId", "doc-102");
            reply.put("msgSenderType", "DOC");
            reply.put("msgType", "TEXT");
            reply.put("msgContent", "医嘱" + i);
            store.insert("followMessage", reply);
        }
        Map<String, String> extras = new HashMap<>();
        extras.put("followId", followId);
        Activity chat = ScreenSupport.start(ChatActivity.class, extras);
        ListView list = (ListView) ScreenSupport.find(chat, "list_lv");
        Adapter messages = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(ScreenSupport.waitFor(() -> messages.getCount() == 20));
        ScreenSupport.pullDown(list);
        assertTrue(ScreenSupport.waitFor(() -> messages.getCount() == 21));
    }

    private static boolean shown(View page, String text) {
        ArrayList<View> views = new ArrayList<>();
        page.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view.isShown()) return true;
        }
        return false;
    }
}
