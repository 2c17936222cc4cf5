package mroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.Robolectric;

import localserver.Store;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.ModuleApplication;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online clinic's tests: the logged-in test user whose own patient has a card at the hospital
 * (the precondition of every booking), and following a screen to the one it starts.
 */
public final class RoomSupport {
    public static final String HOSPITAL = "057901";

    private RoomSupport() {
    }

    public static Store store() {
        return ServerSupport.start().getStore();
    }

    /**
     * Logs the test user in, its own patient holding card P0001 at the hospital (the card row and
     * the patient's record number, as the server keeps them after binding).
     */
    public static UserPat loginWithCard() throws Exception {
        ScreenSupport.resetPrefs();
        Store store = store();
        UserPat user = AccountSupport.login();
        ObjectNode self = store.get("commpat", user.patRecord.id);
        if (!self.hasNonNull("recordNumber")) {
            ObjectNode card = store.newRecord();
            card.put("userId", user.id);
            card.put("commpatId", user.patRecord.id);
            card.put("orgid", HOSPITAL);
            card.put("patientid", "P0001");
            card.put("medcardno", "JZK0001");
            card.put("medcardtype", "1");
            card.put("hosName", "市第一人民医院");
            store.insert("hosCard", card);
            self.put("recordNumber", "P0001");
            ScreenSupport.resetPrefs();
            user = AccountSupport.login();
        }
        return user;
    }

    /** Starts a screen with a "bean" extra and arg0, arg1... as ActivityLauncher does. */
    public static <T extends Activity> T start(Class<T> cls, java.io.Serializable bean, String... args) {
        Intent intent = new Intent(ModuleApplication.appContext, cls);
        if (bean != null) intent.putExtra("bean", bean);
        for (int i = 0; i < args.length; i++) intent.putExtra("arg" + i, args[i]);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ScreenSupport.settle(800);
        return activity;
    }

    /** The order made last. */
    public static ObjectNode latestOrder(Store store) {
        java.util.List<ObjectNode> orders = store.all("roomOrder");
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /** Books the first free number of the doctor's schedule dayOffset days ahead through the app's own task. */
    public static ObjectNode book(String docid, int dayOffset) throws Exception {
        Store store = store();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_YEAR, dayOffset);
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(day.getTime());
        String numid = null;
        for (ObjectNode scheme : store.find("roomScheme", "docid", docid)) {
            if (!date.equals(scheme.path("schdate").asText())) continue;
            for (ObjectNode number : store.find("roomNumber", "schid", scheme.path("schid").asText())) {
                if (numid == null && !number.path("used").asBoolean()) numid = number.path("numid").asText();
            }
        }
        assertNotNull("no free number of " + docid + " on " + date, numid);
        support.RecordingListener listener = new support.RecordingListener();
        mroom.net.registered.OrderTask task = new mroom.net.registered.OrderTask(listener);
        UserPat user = ModuleApplication.instance.getUserPat();
        task.fillOrder(2, numid, HOSPITAL, user.id, user.patRecord.id, "P0001");
        task.request();
        ServerSupport.waitFor(listener::answered, 10000);
        return store.get("roomOrder", ((mroom.net.res.registered.BookOrderVo) listener.obj).orderid);
    }

    /** Signs a visit of today in through the app's own task. */
    public static void signIn(ObjectNode order) {
        support.RecordingListener listener = new support.RecordingListener();
        mroom.net.order.OrderSignService task = new mroom.net.order.OrderSignService(listener);
        task.setOrderId(order.path("id").asText());
        task.request();
        ServerSupport.waitFor(listener::answered, 10000);
    }

    /** Starts the screen the given one has just started. */
    public static Activity next(Activity from) throws Exception {
        return nextController(from).get();
    }

    public static org.robolectric.android.controller.ActivityController<? extends Activity> nextController(Activity from) throws Exception {
        ScreenSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        ScreenSupport.settle(800);
        return controller;
    }

    /** The class of the screen the given one has just started (null for none), without starting it. */
    public static String nextName(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Types into the text field inside a composite view (such as MaxEditextLayout). */
    public static void typeInto(Activity activity, String idName, String text) {
        editText(ScreenSupport.find(activity, idName)).setText(text);
        ScreenSupport.settle(100);
    }

    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public static boolean shows(String text) {
        for (String shown : ScreenSupport.texts()) {
            if (shown.contains(text)) return true;
        }
        return false;
    }

    public static void waitShown(String text) throws Exception {
        if (!ScreenSupport.waitFor(() -> shows(text))) {
            throw new AssertionError("not shown: " + text + " in " + ScreenSupport.texts());
        }
    }

    /** Closes the welcome popup the home screen shows on a user's first visit. */
    public static void closeWelcome(Activity home) {
        try {
            ScreenSupport.click(home, "started_cb");
        } catch (IllegalArgumentException shownBefore) {
            // this user has seen it already
        }
    }

    /** Clicks the shown view of the screen whose text is exactly this. */
    public static void clickText(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && ((android.widget.TextView) view).getText().toString().equals(text)) {
                view.performClick();
                ScreenSupport.settle(300);
                return;
            }
        }
        throw new AssertionError("no " + text + " shown");
    }

    public static String selfId() {
        return ModuleApplication.instance.getUserPat().patRecord.id;
    }
}
