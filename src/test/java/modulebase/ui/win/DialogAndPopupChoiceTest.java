package modulebase.ui.win;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.LocalServer;
import maccount.ui.activity.user.MAccountCardEditActivity;
import modulebase.ui.activity.PayActivity;
import modulebase.utile.other.PrefsStore;
import support.ScreenSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A confirm dialog and popups hand the user's choice back to their screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class DialogAndPopupChoiceTest {
    private LocalServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void confirmDialogLeavesPaymentOnlyOnTheLeftButton() {
        PayActivity screen = Robolectric.buildActivity(PayActivity.class).setup().get();
        screen.onBackPressed();
        assertEquals("确定不支付？", text(screen, "dialog_msg_tv"));
        ScreenSupport.click(screen, "dialog_right_tv");
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        assertEquals("暂不支付", text(screen, "dialog_left_tv"));
        ScreenSupport.click(screen, "dialog_left_tv");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void certificateAndGenderPopupsFillTheCardForm() throws Exception {
        ScreenSupport.resetPrefs();
        server = LocalServer.start(0);
        PrefsStore.saveToPrefs(PrefsStore.keySelectUrl, server.getBaseUrl());
        ObjectNode types = server.getStore().get("sysComment", "SYS_CARD_TYPE");
        types.put("value", "[{\"cardType\":\"CN\",\"cardName\":\"身份证\"},{\"cardType\":\"PASSPORT\",\"cardName\":\"护照\"}]");

        Activity screen = ScreenSupport.start(MAccountCardEditActivity.class, new HashMap<String, String>());
        assertTrue(ScreenSupport.waitFor(() -> text(screen, "card_type_text_tv").length() > 0));
        assertEquals("请填写您的身份证", text(screen, "card_type_text_tv"));

        ScreenSupport.click(screen, "card_type_tv");
        clickText("护照");
        assertEquals("请填写您的护照", text(screen, "card_type_text_tv"));

        ScreenSupport.click(screen, "pat_sex_tv");
        ScreenSupport.click(screen, "gender_woman_tv");
        assertEquals("女", text(screen, "pat_sex_tv"));
    }

    private String text(Activity screen, String idName) {
        return ((TextView) ScreenSupport.find(screen, idName)).getText().toString();
    }

    /**
     * Taps the list row showing the text.
     */
    private void clickText(String text) {
        for (View root : ScreenSupport.windows()) {
            View row = findText(root, text);
            if (row != null) {
                ListView list = (ListView) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, position);
                ScreenSupport.settle(300);
                return;
            }
        }
        throw new IllegalArgumentException("no row shows " + text);
    }

    private View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
