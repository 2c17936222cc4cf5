package maccount.ui.activity.phone;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.AccountServices;
import localserver.Store;
import maccount.ui.activity.account.MAccountAccountActivity;
import modulebase.ui.activity.ModuleApplication;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MAccountPhoneBindingTest {
    private Store store;
    private ObjectNode account;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        account = AccountServices.account(store, AccountSupport.login().id);
    }

    @After
    public void restorePhone() {
        account.put("patMobile", AccountSupport.PHONE);
        AccountServices.selfPatient(store, account.path("id").asText()).put("commpatMobile", AccountSupport.PHONE);
    }

    @Test
    public void phoneIsChangedWithCodesOfBothPhones() throws Exception {
        Activity screen = Robolectric.buildActivity(MAccountAccountActivity.class).setup().get();
        ScreenSupport.click(screen, "account_phone_tv");
        Activity old = Robolectric.buildActivity(MAccountPhoneBindingOldActivity.class, nextStarted()).setup().get();
        ScreenSupport.type(old, "phone_code_et", sendCode(old, AccountSupport.PHONE));
        ScreenSupport.click(old, "phone_next_tv");
        ServerSupport.waitFor(old::isFinishing, 20000);

        String phone = "134" + String.format("%08d", System.nanoTime() % 100000000);
        Activity next = Robolectric.buildActivity(MAccountPhoneBindingNewActivity.class, nextStarted()).setup().get();
        ScreenSupport.type(next, "phone_new_et", phone);
        ScreenSupport.type(next, "phone_code_et", sendCode(next, phone));
        ScreenSupport.click(next, "phone_next_tv");
        ServerSupport.waitFor(next::isFinishing, 20000);

        assertEquals(phone, account.path("patMobile").asText());
        assertEquals(phone, ModuleApplication.instance.getUserPat().getPatMobile());
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps "get code" and answers the code the server sent to the phone. */
    private String sendCode(Activity screen, String phone) {
        int sent = store.find("captcha", "mobile", phone).size();
        ScreenSupport.click(screen, "code_vc");
        ServerSupport.waitFor(() -> store.find("captcha", "mobile", phone).size() > sent, 20000);
        return store.find("captcha", "mobile", phone).get(sent).path("captcha").asText();
    }
}
