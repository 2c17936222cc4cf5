package maccount.ui.activity.account;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import localserver.Store;
import maccount.R;
import modulebase.net.config.AppUrls;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ModuleApplication;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MAccountLoginActivityTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
    }

    @Test
    public void passwordLoginKeepsTheSession() throws Exception {
        UserPat pat = AccountSupport.login();
        assertEquals(AccountSupport.NAME, pat.patName);
        assertEquals(AccountSupport.IDCARD, pat.getPatIdcard());
        assertEquals(AccountSupport.PHONE, pat.getPatMobile());
        assertEquals("M", pat.patRecord.commpatGender);
        assertNotNull(pat.loginTime);
        assertEquals(pat.id, store.userOf(AppUrls.getToken()));
    }

    @Test
    public void smsCodeLogin() throws Exception {
        AccountSupport.login();
        AppUrls.setToken(null);
        Activity screen = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        ScreenSupport.click(screen, "login_code_tv");
        View page = codePage(screen);
        ((EditText) page.findViewById(R.id.login_phone_et)).setText(AccountSupport.PHONE);
        int sent = store.find("captcha", "mobile", AccountSupport.PHONE).size();
        page.findViewById(R.id.login_code_vc).performClick();
        ServerSupport.waitFor(() -> store.find("captcha", "mobile", AccountSupport.PHONE).size() > sent, 20000);
        String code = store.find("captcha", "mobile", AccountSupport.PHONE).get(sent).path("captcha").asText();
        ((EditText) page.findViewById(R.id.code_et)).setText(code);
        screen.findViewById(R.id.login_tv).performClick();
        ServerSupport.waitFor(() -> ModuleApplication.instance.getUserPat() != null, 20000);
        assertEquals(AccountSupport.NAME, ModuleApplication.instance.getUserPat().patName);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        AccountSupport.login();
        AppUrls.setToken(null);
        Activity screen = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        ScreenSupport.type(screen, "login_phone_et", "");
        assertFalse(screen.findViewById(R.id.login_tv).isEnabled());
        ScreenSupport.type(screen, "login_phone_et", AccountSupport.PHONE);
        ScreenSupport.type(screen, "login_pwd_et", "12345");
        assertFalse(screen.findViewById(R.id.login_tv).isEnabled());

        ScreenSupport.type(screen, "login_pwd_et", "wrong-password");
        assertTrue(screen.findViewById(R.id.login_tv).isEnabled());
        ScreenSupport.click(screen, "login_tv");
        ServerSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertNull(ModuleApplication.instance.getUserPat());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void unregisteredPhoneIsOfferedRegistration() throws Exception {
        Activity screen = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        ScreenSupport.type(screen, "login_phone_et", "13900000009");
        ScreenSupport.type(screen, "login_pwd_et", "test1234");
        ScreenSupport.click(screen, "login_tv");
        ServerSupport.waitFor(() -> ScreenSupport.texts().contains("该手机号没有注册"), 20000);
        ScreenSupport.click(screen, "dialog_right_tv");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MAccountRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000009", next.getStringExtra("arg0"));
    }

    private static View codePage(Activity screen) {
        return ((ViewGroup) screen.findViewById(R.id.page)).getChildAt(1);
    }
}
