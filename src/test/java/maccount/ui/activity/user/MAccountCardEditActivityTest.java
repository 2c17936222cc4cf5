package maccount.ui.activity.user;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import localserver.AccountServices;
import localserver.Store;
import maccount.ui.message2.MinePage;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.base.BaseActivity;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MAccountCardEditActivityTest {
    private Store store;
    private ObjectNode account;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        account = AccountServices.account(store, AccountSupport.login().id);
    }

    @After
    public void restoreIdentity() throws Exception {
        AccountServices.setIdentity(store, account, AccountSupport.IDCARD, "CN", null, null);
    }

    @Test
    public void idCardUpdatesTheAccountAndSession() throws Exception {
        ActivityController<BaseActivity> mine = Robolectric.buildActivity(BaseActivity.class).create();
        MinePage page = new MinePage(mine.get());
        mine.get().setContentView(page.getView());
        mine.start().resume().visible();
        page.onShow();
        Activity screen = open();
        ScreenSupport.type(screen, "id_card_et", "330102198506150024");
        assertTrue(ScreenSupport.texts().contains("1985-06-15"));
        ScreenSupport.click(screen, "submit_in_button");
        ServerSupport.waitFor(screen::isFinishing, 20000);

        assertEquals("330102198506150024", account.path("patIdcard").asText());
        UserPat pat = ModuleApplication.instance.getUserPat();
        assertEquals("330102198506150024", pat.getPatIdcard());
        assertEquals("F", pat.patRecord.commpatGender);
        // 我的 shows the new gender
        assertTrue(((TextView) mine.get().findViewById(maccount.R.id.user_info_tv)).getText().toString().startsWith("女"));
        page.onDestroy();
    }

    /** The screen once the card types it asks for have arrived, as a user sees it before typing. */
    private Activity open() {
        Activity screen = Robolectric.buildActivity(MAccountCardEditActivity.class).setup().get();
        ServerSupport.waitFor(() -> ScreenSupport.texts().stream().anyMatch(text -> text.startsWith("请填写您的")), 10000);
        return screen;
    }

    @Test
    public void invalidIdCardIsRefused() throws Exception {
        Activity screen = open();
        ScreenSupport.type(screen, "id_card_et", "330102198506150025");
        ScreenSupport.click(screen, "submit_in_button");
        assertEquals("身份证填写错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(AccountSupport.IDCARD, account.path("patIdcard").asText());
    }
}
