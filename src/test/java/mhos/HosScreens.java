package mhos;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import localserver.Store;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.ModuleApplication;
import support.AccountSupport;
import support.ScreenSupport;
import support.ServerSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * The hospital screens' tests: one screen's texts, the screen a tap opened, the test user's
 * patient as the hospital screens get it, the seed hospital.
 */
final class HosScreens {
    static final String HOS_ID = "057901";
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private HosScreens() {
    }

    /** A screen started as ActivityLauncher starts it: a bean and arg0, arg1... */
    static <T extends Activity> T start(Class<T> cls, Serializable bean, String... args) {
        Intent intent = new Intent(ModuleApplication.appContext, cls);
        if (bean != null) intent.putExtra("bean", bean);
        for (int i = 0; i < args.length; i++) intent.putExtra("arg" + i, args[i]);
        return run(cls, intent);
    }

    private static <T extends Activity> T run(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        ScreenSupport.settle(300);
        return controller.get();
    }

    /**
     * Closes the screens a test started, so that the ones subscribed to events (EventBus keeps its
     * subscribers across tests) do not answer a later test's events.
     */
    static void closeAll() {
        for (ActivityController<? extends Activity> controller : started) {
            Activity activity = controller.get();
            if (EventBus.getDefault().isRegistered(activity)) EventBus.getDefault().unregister(activity);
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** The screen the last tap on from started, running. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(ModuleApplication.instance).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no screen was started");
        return run(cls(intent), intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> cls(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown view with the id in the activity's window (rows of a list repeat ids). */
    static View shown(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = shown(activity.getWindow().getDecorView(), id);
        if (view == null) throw new AssertionError("no shown view " + idName);
        return view;
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts an activity shows (its own window only). */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    static boolean shows(Activity activity, String text) throws Exception {
        boolean shown = ScreenSupport.waitFor(() -> {
            for (String one : texts(activity)) {
                if (one.contains(text)) return true;
            }
            return false;
        });
        if (!shown) System.out.println(activity.getClass().getSimpleName() + " lacks " + text + ": " + texts(activity));
        return shown;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /**
     * Logs the test user in with a hospital card of the seed hospital on the user's own patient
     * (the card the online-clinic tests give it too) and gives that patient.
     */
    static IllPatRes loginPatientWithCard() throws Exception {
        IllPatRes patient = loginPatient();
        Store store = ServerSupport.start().getStore();
        ObjectNode self = store.get("commpat", patient.id);
        if (!self.hasNonNull("recordNumber")) {
            ObjectNode card = store.newRecord();
            card.put("userId", patient.patId);
            card.put("commpatId", patient.id);
            card.put("orgid", HOS_ID);
            card.put("patientid", "P0001");
            card.put("medcardno", "JZK0001");
            card.put("medcardtype", "1");
            card.put("hosName", "市第一人民医院");
            store.insert("hosCard", card);
            self.put("recordNumber", "P0001");
            ScreenSupport.resetPrefs();
            patient = loginPatient();
        }
        return patient;
    }

    /** Logs the test user in and gives the user's own patient as the server keeps it. */
    static IllPatRes loginPatient() throws Exception {
        AccountSupport.login();
        Store store = ServerSupport.start().getStore();
        ObjectNode pat = store.first("pat", "patMobile", AccountSupport.PHONE);
        ObjectNode self = store.first("commpat", "patId", pat.path("id").asText());
        IllPatRes patient = new IllPatRes();
        patient.id = self.path("id").asText();
        patient.patId = pat.path("id").asText();
        patient.commpatName = self.path("commpatName").asText();
        patient.commpatMobile = self.path("commpatMobile").asText();
        patient.commpatIdcard = self.path("commpatIdcard").asText();
        patient.commpatIdcardType = self.path("commpatIdcardType").asText();
        patient.recordNumber = self.path("recordNumber").asText("MZ" + self.path("id").asText());
        patient.medcardno = patient.recordNumber;
        return patient;
    }
}
