package lorrizo;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import localserver.Store;
import modulebase.ui.activity.ModuleApplication;
import support.ScreenSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers of the patient module: the screen a screen started, a clean patient list for the
 * logged-in test user, a patient as the add service stores it.
 */
public final class CardsTestSupport {
    private CardsTestSupport() {
    }

    /** The screen the last startActivity asked for, started as the system would. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ScreenSupport.settle(300);
        return activity;
    }

    /** Clicks a view of this screen (other screens' windows may hold the same id). */
    public static void clickOn(Activity activity, String idName) {
        activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
        ScreenSupport.settle(500);
    }

    /** The text of a view of this screen. */
    public static String text(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until some window shows the text; fails with the texts shown. */
    public static void assertShows(String text) throws Exception {
        if (!ScreenSupport.waitFor(() -> ScreenSupport.texts().contains(text))) {
            throw new AssertionError("not shown: " + text + " in " + ScreenSupport.texts());
        }
    }

    /**
     * Drops what earlier tests of this module left for the logged-in user: other patients, the
     * bindings of hospital records, addresses, the invoices and codes these tests use.
     */
    public static void clean(Store store) {
        String userId = ModuleApplication.instance.getUserPat().id;
        for (ObjectNode patient : store.find("commpat", "patId", userId)) {
            if (patient.path("self").asBoolean()) patient.put("authStatus", false);
            else store.delete("commpat", patient.path("id").asText());
        }
        for (ObjectNode card : store.find("hosCard", "userId", userId)) {
            if (store.first("hisPatient", "patientid", card.path("patientid").asText()) != null) {
                store.delete("hosCard", card.path("id").asText());
            }
        }
        for (ObjectNode address : store.find("address", "userId", userId)) store.delete("address", address.path("id").asText());
        for (ObjectNode row : store.find("roomInvoice", "invNo", "FP7001")) store.delete("roomInvoice", row.path("id").asText());
        for (ObjectNode row : store.find("roomOrder", "invoicenumber", "FP8001")) store.delete("roomOrder", row.path("id").asText());
        for (ObjectNode row : store.find("captcha", "mobile", "13800000003")) store.delete("captcha", row.path("id").asText());
    }

    /** A patient of the logged-in user as the add service would have stored it. */
    public static ObjectNode patient(Store store, String name, String idcard) {
        ObjectNode row = store.newRecord();
        row.put("patId", ModuleApplication.instance.getUserPat().id);
        row.put("self", false);
        row.put("commpatName", name);
        row.put("commpatMobile", "13800000005");
        row.put("commpatIdcard", idcard);
        row.put("commpatIdcardType", "CN");
        row.put("commpatGender", "F");
        row.put("commpatAge", "38");
        return store.insert("commpat", row);
    }
}
