package maccount.ui.message2;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.MainActivityTest;
import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.media.config.entity.MediaEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import localserver.AccountServices;
import localserver.Store;
import maccount.R;
import maccount.ui.activity.user.MAccountInviteActivity;
import mmine.ui.activity.user.MAccountUserDataActivity;
import mmine.ui.activity.user.MAccountUserUpdateActivity;
import modulebase.ui.event.ActionEvent;
import modulebase.net.config.AppUrls;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.SignUtil;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MinePageTest {
    private Store store;
    private ObjectNode account;
    private Activity host;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        account = AccountServices.account(store, AccountSupport.login().id);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        host = controller.get();
        ScreenSupport.settle(500);
        MainActivityTest.clickTab(host, 4);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void nameChangeShowsOnThePage() throws Exception {
        Intent intent = new Intent(host, MAccountUserUpdateActivity.class)
                .putExtra("bean", ModuleApplication.instance.getUserPat().patRecord).putExtra("arg0", "1");
        Activity update = Robolectric.buildActivity(MAccountUserUpdateActivity.class, intent).setup().get();
        ScreenSupport.type(update, "pat_idcard_et", "王晓明");
        ScreenSupport.click(update, "bar_right_tv");
        ServerSupport.waitFor(update::isFinishing, 20000);
        TextView name = host.findViewById(R.id.user_name_tv);
        assertEquals("王晓明", name.getText().toString());
        account.put("patName", AccountSupport.NAME);
        store.get("commpat", ModuleApplication.instance.getUserPat().patRecord.id).put("commpatName", AccountSupport.NAME);
    }

    /** An account that comes without its patient record still shows the page, with no gender or age. */
    @Test
    public void accountWithoutItsPatientRecord() throws Exception {
        ObjectNode self = AccountServices.selfPatient(store, account.path("id").asText());
        self.put("self", false);
        try {
            ModuleApplication.instance.setUserPat(null);
            AccountSupport.login();
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ScreenSupport.settle(500);
            MainActivityTest.clickTab(main, 4);
            assertEquals(AccountSupport.NAME, ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString());
            assertEquals("  ", ((TextView) main.findViewById(R.id.user_info_tv)).getText().toString());
        } finally {
            self.put("self", true);
        }
    }

    /** Hears the refreshes sent to the mine page. */
    public static class PageRefreshes {
        int count;

        @Subscribe
        public void onRefresh(ActionEvent event) {
            if (event.isTarget(MinePage.class)) count++;
        }
    }

    /** A new avatar, once saved, has the mine page refreshed. */
    @Test
    public void newAvatarRefreshesThePage() throws Exception {
        PageRefreshes refreshes = new PageRefreshes();
        EventBus.getDefault().register(refreshes);
        try {
            Activity data = Robolectric.buildActivity(MAccountUserDataActivity.class).setup().get();
            File avatar = new File(data.getCacheDir(), "avatar.jpg");
            Files.write(avatar.toPath(), new byte[]{1, 2, 3});
            MediaEntity picked = new MediaEntity();
            picked.filePathSource = avatar.getPath();
            Method onPicked = MAccountUserDataActivity.class.getDeclaredMethod("onMediaPicked", List.class);
            onPicked.setAccessible(true);
            onPicked.invoke(data, Collections.singletonList(picked));
            ServerSupport.waitFor(() -> refreshes.count > 0, 20000);
        } finally {
            EventBus.getDefault().unregister(refreshes);
        }
    }

    @Test
    public void inviteCodeIsMadeAndItsInvitesShown() throws Exception {
        TextView code = host.findViewById(R.id.mine_invite_code_value_tv);
        ServerSupport.waitFor(() -> code.length() > 0, 20000);
        assertEquals(account.path("inviteCode").asText(), code.getText().toString());
        assertTrue(ScreenSupport.texts().contains(account.path("patName").asText()));
        ObjectNode invited = AccountServices.createAccount(store, "133" + String.format("%08d", System.nanoTime() % 100000000), "受邀人", SignUtil.sign("abcd1234"));
        invited.put("inviterId", account.path("id").asText());

        ScreenSupport.click(host, "mine_invite_code_rl");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MAccountInviteActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(MAccountInviteActivity.class, intent).setup();
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains(month), 20000);
    }

    /** A forced update found by the version check stays on screen. */
    @Test
    public void forcedUpdateFromTheVersionCheckStaysShown() throws Exception {
        ObjectNode version = store.first("appVersion", "bundleId", "com.app");
        version.put("forceUpdate", true);
        try {
            ScreenSupport.click(host, "check_version_rl");
            ServerSupport.waitFor(() -> ScreenSupport.texts().contains("立即更新"), 5000);
        } finally {
            version.remove("forceUpdate");
        }
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        String token = AppUrls.getToken();
        assertNotNull(store.userOf(token));
        ScreenSupport.click(host, "out_login_tv");
        assertTrue(ScreenSupport.texts().contains("确定退出登录"));
        ScreenSupport.click(host, "dialog_right_tv");
        ServerSupport.waitFor(() -> store.userOf(token) == null, 20000);
        assertNull(store.userOf(token));
    }
}
