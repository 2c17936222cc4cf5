package modulebase.ui.activity;

import com.app.ui.activity.MainApplication;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import modulebase.net.config.AppUrls;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.LoginEvent;
import modulebase.ui.event.PayResultEvent;
import support.ScreenSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Login and logout reach an open screen when it comes back to the front; events reach only the
 * screens they name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LoginAndEventTest {

    @Test
    public void loginAndLogoutReachTheScreenOnResume() throws Exception {
        ScreenSupport.resetPrefs();
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class).setup();
        PayActivity screen = controller.get();
        assertFalse(screen.isLogin);

        UserPat pat = new UserPat();
        pat.loginTime = "2024-01-01 08:00";
        AppUrls.setToken("token");
        ModuleApplication.instance.setUserPat(pat);
        controller.pause().resume();
        assertTrue(screen.isLogin);

        AppUrls.setToken(null);
        controller.pause().resume();
        assertFalse(screen.isLogin);
    }

    @Test
    public void payResultEventReachesOnlyTheNamedScreen() {
        PayActivity screen = Robolectric.buildActivity(PayActivity.class).setup().get();

        PayResultEvent other = new PayResultEvent();
        other.setTargets("MainActivity");
        EventBus.getDefault().post(other);
        ScreenSupport.settle(100);
        assertFalse(screen.paySucceeded);

        PayResultEvent paid = new PayResultEvent();
        paid.code = 0;
        paid.setTargets(PayActivity.class);
        EventBus.getDefault().post(paid);
        ScreenSupport.settle(100);
        assertTrue(screen.paySucceeded);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void targetsMatchBySimpleOrFullClassName() {
        LoginEvent event = new LoginEvent();
        assertFalse(event.isTarget(PayActivity.class));
        event.setTargets("MyApplyListActivity");
        event.setTargets(PayActivity.class);
        assertTrue(event.isTarget("mmine.ui.activity.mailing.MyApplyListActivity"));
        assertTrue(event.isTarget(PayActivity.class.getName()));
        assertFalse(event.isTarget("mmine.ui.activity.mailing.MyApplyListActivity2"));
        assertFalse(event.isTarget(ModuleBaseActivity.class));
    }
}
