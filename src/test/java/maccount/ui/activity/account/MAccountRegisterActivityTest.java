package maccount.ui.activity.account;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import localserver.AccountServices;
import localserver.Store;
import maccount.R;
import maccount.ui.activity.help.HelpUseInformActivity;
import modulebase.net.config.AppUrls;
import modulebase.ui.activity.ModuleApplication;
import modulebase.ui.view.down.CodeEditLayout;
import modulebase.utile.other.PrefsStore;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MAccountRegisterActivityTest {
    private Store store;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
    }

    @Test
    public void registerWithSmsCodeThenProfile() throws Exception {
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        Activity data = Robolectric.buildActivity(MAccountRegisterDataActivity.class, registerPhone(phone)).setup().get();
        ServerSupport.waitFor(() -> ((android.widget.TextView) data.findViewById(R.id.card_type_text_tv)).length() > 0, 20000);
        ScreenSupport.type(data, "username_et", "新用户");
        ScreenSupport.type(data, "password_et", "abcd1234");
        ScreenSupport.click(data, "submit_in_button");
        ServerSupport.waitFor(() -> ModuleApplication.instance.getUserPat() != null, 20000);

        ObjectNode account = store.first("pat", "patMobile", phone);
        assertEquals("新用户", account.path("patName").asText());
        assertEquals(account.path("id").asText(), store.userOf(AppUrls.getToken()));
        assertEquals("新用户", ModuleApplication.instance.getUserPat().patRecord.commpatName);
        Intent success = nextStarted();
        assertEquals(MAccountSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("register", success.getStringExtra("arg0"));
    }

    /** A profile without an ID number still goes in when the certificate types failed to load. */
    @Test
    public void profileWithoutCertificateTypes() throws Exception {
        String phone = "136" + String.format("%08d", System.nanoTime() % 100000000);
        Intent profile = registerPhone(phone);
        String url = AppUrls.getBaseUrl();
        PrefsStore.saveToPrefs(PrefsStore.keySelectUrl, "http://127.0.0.1:1/");
        Activity data = Robolectric.buildActivity(MAccountRegisterDataActivity.class, profile).setup().get();
        ScreenSupport.settle(1000);
        PrefsStore.saveToPrefs(PrefsStore.keySelectUrl, url);
        ScreenSupport.type(data, "username_et", "新用户");
        ScreenSupport.type(data, "password_et", "abcd1234");
        ScreenSupport.click(data, "submit_in_button");
        ServerSupport.waitFor(() -> ModuleApplication.instance.getUserPat() != null, 20000);
        assertEquals("新用户", store.first("pat", "patMobile", phone).path("patName").asText());
    }

    /** A profile with a Taiwan pass takes the whole birth date picked. */
    @Test
    public void profileWithATaiwanPass() throws Exception {
        String phone = "135" + String.format("%08d", System.nanoTime() % 100000000);
        Activity data = Robolectric.buildActivity(MAccountRegisterDataActivity.class, registerPhone(phone)).setup().get();
        ServerSupport.waitFor(() -> ((android.widget.TextView) data.findViewById(R.id.card_type_text_tv)).length() > 0, 20000);
        ScreenSupport.type(data, "username_et", "陈明");
        ScreenSupport.fillTaiwanPass(data, "card_type_tv", "id_card_et", "H12345670", 1990, 3, 8);
        ScreenSupport.type(data, "password_et", "abcd1234");
        ScreenSupport.click(data, "submit_in_button");
        ServerSupport.waitFor(() -> ModuleApplication.instance.getUserPat() != null, 20000);
        ObjectNode self = AccountServices.selfPatient(store, store.first("pat", "patMobile", phone).path("id").asText());
        assertEquals("1990-03-08", new SimpleDateFormat("yyyy-MM-dd").format(self.path("commpatBirthday").asLong()));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String phone = "136" + String.format("%08d", System.nanoTime() % 100000000);
        Activity screen = Robolectric.buildActivity(MAccountRegisterActivity.class).setup().get();
        ScreenSupport.type(screen, "phone_et", phone);
        ScreenSupport.click(screen, "code_vc");
        ServerSupport.waitFor(() -> store.first("captcha", "mobile", phone) != null, 20000);
        String code = store.first("captcha", "mobile", phone).path("captcha").asText();
        String wrong = code.equals("000000") ? "111111" : "000000";
        ((EditText) ((CodeEditLayout) screen.findViewById(R.id.code_ll)).getChildAt(0)).setText(wrong);
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        ScreenSupport.click(screen, "register_in_button");
        ServerSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertTrue(!screen.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void agreementShowsTheTermsOfUse() throws Exception {
        Activity screen = Robolectric.buildActivity(MAccountRegisterActivity.class).setup().get();
        ScreenSupport.click(screen, "protocol_tv");
        Intent intent = nextStarted();
        assertEquals(HelpUseInformActivity.class.getName(), intent.getComponent().getClassName());
        Activity terms = Robolectric.buildActivity(HelpUseInformActivity.class, intent).setup().get();
        WebView web = terms.findViewById(modulebase.R.id.web_view);
        ServerSupport.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 20000);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("请使用本人真实信息注册"));
    }

    /** Registers the phone with the SMS code the server sent; returns the profile screen's intent. */
    private Intent registerPhone(String phone) {
        Activity screen = Robolectric.buildActivity(MAccountRegisterActivity.class).setup().get();
        ScreenSupport.type(screen, "phone_et", phone);
        ScreenSupport.click(screen, "code_vc");
        ServerSupport.waitFor(() -> store.first("captcha", "mobile", phone) != null, 20000);
        String code = store.first("captcha", "mobile", phone).path("captcha").asText();
        ((EditText) ((CodeEditLayout) screen.findViewById(R.id.code_ll)).getChildAt(0)).setText(code);
        ((CheckBox) screen.findViewById(R.id.checkBox)).setChecked(true);
        ScreenSupport.click(screen, "register_in_button");
        ServerSupport.waitFor(screen::isFinishing, 20000);
        return nextStarted();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
