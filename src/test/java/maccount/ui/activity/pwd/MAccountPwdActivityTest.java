package maccount.ui.activity.pwd;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import localserver.AccountServices;
import localserver.Store;
import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountSuccessActivity;
import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.SignUtil;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MAccountPwdActivityTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        String phone = "135" + String.format("%08d", System.nanoTime() % 100000000);
        ObjectNode account = AccountServices.createAccount(store, phone, "忘记密码", SignUtil.sign("old12345"));
        Activity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        ScreenSupport.click(login, "login_forget_pwd_tv");
        Activity screen = Robolectric.buildActivity(MAccountPwdActivity.class, nextStarted()).setup().get();
        ScreenSupport.type(screen, "phone_new_et", phone);
        ScreenSupport.click(screen, "code_vc");
        ServerSupport.waitFor(() -> store.first("captcha", "mobile", phone) != null, 20000);
        ScreenSupport.type(screen, "phone_code_et", store.first("captcha", "mobile", phone).path("captcha").asText());
        ScreenSupport.click(screen, "bar_right_tv");
        ServerSupport.waitFor(screen::isFinishing, 20000);

        Activity next = Robolectric.buildActivity(MAccountPwdNewActivity.class, nextStarted()).setup().get();
        ScreenSupport.type(next, "password_et", "newpass12");
        ScreenSupport.type(next, "confirm_password_et", "newpass12");
        ScreenSupport.click(next, "submit_in_button");
        ServerSupport.waitFor(() -> ModuleApplication.instance.getUserPat() != null, 20000);

        assertEquals(SignUtil.sign("newpass12"), account.path("patPassword").asText());
        assertEquals(account.path("id").asText(), ModuleApplication.instance.getUserPat().id);
        Intent success = nextStarted();
        assertEquals(MAccountSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("reset_psw", success.getStringExtra("arg0"));
    }

    @Test
    public void weakOrMismatchedPasswordIsRefused() throws Exception {
        Activity screen = start(MAccountPwdNewActivity.class, "forget_psw");
        ScreenSupport.type(screen, "password_et", "abcdefgh");
        ScreenSupport.type(screen, "confirm_password_et", "abcdefgh");
        ScreenSupport.click(screen, "submit_in_button");
        assertEquals("密码由数字和英文字母组成", ShadowToast.getTextOfLatestToast());

        ScreenSupport.type(screen, "password_et", "abcd1234");
        ScreenSupport.type(screen, "confirm_password_et", "abcd12345");
        ScreenSupport.click(screen, "submit_in_button");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        ScreenSupport.type(screen, "password_et", "ab12");
        ScreenSupport.click(screen, "submit_in_button");
        assertEquals("密码长度不能少于8位", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    private static Activity start(Class<? extends Activity> cls, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("arg0", type);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
