package maccount.ui.activity.notification;

import com.app.ui.activity.MainApplication;
import android.app.Activity;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.Store;
import maccount.R;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class NotifSettingsActivityTest {
    private Store store;
    private String userId;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        store = ServerSupport.start().getStore();
        userId = AccountSupport.login().id;
        for (ObjectNode setting : store.find("pushSetting", "userId", userId)) {
            store.delete("pushSetting", setting.path("id").asText());
        }
    }

    @Test
    public void switchIsSavedAndShownNextTime() throws Exception {
        Activity screen = Robolectric.buildActivity(NotifSettingsActivity.class).setup().get();
        SwitchButton business = screen.findViewById(R.id.open_business_sb);
        ServerSupport.waitFor(business::isChecked, 20000);
        business.performClick();
        ServerSupport.waitFor(() -> !store.find("pushSetting", "userId", userId).isEmpty(), 20000);
        ObjectNode saved = store.find("pushSetting", "userId", userId).get(0);
        assertEquals("BOOK", saved.path("pushClassify").asText());
        assertFalse(saved.path("open").asBoolean());

        Activity again = Robolectric.buildActivity(NotifSettingsActivity.class).setup().get();
        ServerSupport.waitFor(((SwitchButton) again.findViewById(R.id.open_chat_sb))::isChecked, 20000);
        assertFalse(((SwitchButton) again.findViewById(R.id.open_business_sb)).isChecked());
    }
}
