package com.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.app.R;
import com.app.ui.view.tab.Tab;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import dranodor.ui.activity.MDocFunsActivity;
import dranodor.ui.activity.doc.MDocSearchActivity;
import localserver.OtherSide;
import localserver.Store;
import maccount.ui.activity.account.MAccountLoginActivity;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.PrefsStore;
import mroom.ui.activity.MRoomHomeActivity;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tabs: login-only tabs, the top bar of each tab, search, the update check, forced logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
    }

    /** The home page shows its doctors and news at once; logged out, the doctors, messages and mine tabs open the login; search opens from the top bar. */
    @Test
    public void loggedOutTabs() throws Exception {
        MainActivity main = ScreenSupport.start(MainActivity.class, new HashMap<>());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("王明"), 5000);
        assertTrue(ScreenSupport.texts().contains("门诊楼周末开放时间调整"));
        ScreenSupport.forgetStarted();
        clickTab(main, 4);
        assertEquals(MAccountLoginActivity.class.getName(), startedClass());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        clickTab(main, 3);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("健康", ((TextView) ScreenSupport.find(main, "mdoc_home_left_tv")).getText().toString());
        assertFalse(main.findViewById(R.id.mdoc_home_search_ll).isShown());

        clickTab(main, 0);
        assertTrue(main.findViewById(R.id.mdoc_home_scan_iv).isShown());
        ScreenSupport.click(main, "mdoc_home_search_ll");
        assertEquals(MDocSearchActivity.class.getName(), startedClass());
    }

    /** Logged in, every tab opens; the mine tab hides the top bar. A push logs the user out when the account is used elsewhere. */
    @Test
    public void loggedInTabsAndForcedLogout() throws Exception {
        AccountSupport.login();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ScreenSupport.settle(500);
        clickTab(main, 4);
        assertEquals(4, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertFalse(main.findViewById(R.id.mdoc_home_scan_iv).isShown());
        clickTab(main, 1);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("我的医生", ((TextView) ScreenSupport.find(main, "mdoc_home_left_tv")).getText().toString());

        ScreenSupport.forgetStarted();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        push.putExtra("arg0", "2");
        controller.newIntent(push);
        ScreenSupport.settle(300);
        assertEquals("您的账号在另一部设备登录", ShadowToast.getTextOfLatestToast());
        assertNull(ModuleApplication.instance.getUserPat());
        assertEquals(MAccountLoginActivity.class.getName(), startedClass());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // The home page, shown again after the logout, still has one 推荐 before the knowledge plates.
        TabLayout plates = main.findViewById(R.id.view_pager_indicator);
        assertEquals("推荐", plates.getTabAt(0).getText().toString());
        assertEquals(store.all("knowModule").get(0).path("moduleName").asText(), plates.getTabAt(1).getText().toString());
    }

    /** A doctor's reply, unread, shows on the doctors tab; its message in the box shows on the messages tab. */
    @Test
    public void unreadCountBadge() throws Exception {
        UserPat user = AccountSupport.login();
        for (ObjectNode message : store.find("message", "userId", user.id)) store.delete("message", message.get("id").asText());
        ObjectNode consult = store.newRecord();
        consult.put("userId", user.id);
        consult.put("consultType", "ONE2ONEPIC");
        consult.put("consultStatus", "1");
        store.insert("consult", consult);
        OtherSide.acceptConsult(store, consult.get("id").asText());
        OtherSide.replyConsult(store, consult.get("id").asText(), "doc-101", "建议清淡饮食");
        try {
            MainActivity main = ScreenSupport.start(MainActivity.class, new HashMap<>());
            ModuleApplication.instance.sendAppMessage();
            TextView badge = (TextView) tabs(main).getTabAt(1).getCustomView().findViewById(R.id.tab_badge_tv);
            TextView messages = (TextView) tabs(main).getTabAt(2).getCustomView().findViewById(R.id.tab_badge_tv);
            ServerSupport.waitFor(() -> badge.isShown() && messages.isShown(), 5000);
            assertEquals("1", badge.getText().toString());
            assertEquals("1", messages.getText().toString());
            assertEquals("王明医生回复了您的咨询", store.first("message", "userId", user.id).path("messageTitle").asText());
        } finally {
            store.delete("consult", consult.get("id").asText());
        }
    }

    /** Other screens open the main screen at a tab its pager has not made yet: 网络医院's 健康 (arg0 5) and the online clinic's 个人中心 (arg0 3); the page is made, loads, and stays in front after the update check. */
    @Test
    public void tabOpenedFromAnotherScreen() throws Exception {
        AccountSupport.login();
        Activity funs = ScreenSupport.start(MDocFunsActivity.class, new HashMap<>());
        ScreenSupport.forgetStarted();
        ScreenSupport.click(funs, "net_health_tv");
        Activity main = ScreenSupport.follow(funs, 1000);
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("胃炎患者的饮食注意事项"), 5000);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        Activity room = ScreenSupport.start(MRoomHomeActivity.class, new HashMap<>());
        ScreenSupport.forgetStarted();
        ScreenSupport.click(room, "main_me_tv");
        Activity mine = ScreenSupport.follow(room, 1000);
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains(AccountSupport.NAME), 5000);
        assertEquals(4, ((ViewPager) mine.findViewById(R.id.view_pager)).getCurrentItem());
    }

    /** The server's version against the app's: the same version goes on quietly, a newer one is offered. */
    @Test
    public void updateCheck() throws Exception {
        ScreenSupport.start(MainActivity.class, new HashMap<>());
        assertFalse(ScreenSupport.texts().toString().contains("发现新版本"));

        ObjectNode version = store.first("appVersion", "bundleId", "com.app");
        String current = version.path("appVersion").asText();
        version.put("appVersion", "2");
        try {
            PrefsStore.saveToPrefs(PrefsStore.keyUpgradeHints, "");
            ScreenSupport.start(MainActivity.class, new HashMap<>());
            ServerSupport.waitFor(() -> ScreenSupport.texts().contains("发现新版本 2"), 5000);
            assertTrue(ScreenSupport.texts().contains("立即更新"));
        } finally {
            version.put("appVersion", current);
        }
    }

    /** The bottom tabs follow the pager (whose pages hold tab bars of their own). */
    public static Tab tabs(Activity main) {
        return (Tab) ((ViewGroup) main.findViewById(R.id.view_pager).getParent()).getChildAt(2);
    }

    public static void clickTab(Activity main, int index) {
        tabs(main).getTabAt(index).view.performClick();
        ScreenSupport.settle(300);
    }

    private static String startedClass() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
