package support;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import modulebase.ui.activity.ModuleApplication;
import modulebase.utile.other.PrefsStore;

/**
 * Drives screens under Robolectric: starts one, finds views by id name in every window (screen,
 * dialogs, popups), types and clicks, lists the visible texts and saves the screen as a PNG.
 */
public class ScreenSupport {

    /**
     * PrefsStore keeps the preferences of the first application it met in a static field; each
     * test has a new application, so that field is cleared. So is the default event bus, so that
     * screens an earlier test left open hear none of this test's events.
     */
    public static void resetPrefs() throws Exception {
        Field prefs = PrefsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, at most 10 seconds.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            settle(100);
        }
        return condition.call();
    }

    /**
     * A name the application registers (getActivityClass), else a full class name.
     */
    public static Class<? extends Activity> resolve(String screen) throws ClassNotFoundException {
        Class<?> cls = ModuleApplication.instance.getActivityClass(screen);
        if (cls == null) {
            cls = Class.forName(screen);
        }
        return cls.asSubclass(Activity.class);
    }

    /**
     * Extras are put under their keys, e.g. arg0, arg1 as ActivityLauncher does.
     */
    public static <T extends Activity> T start(Class<T> cls, Map<String, String> extras) {
        Intent intent = new Intent(ModuleApplication.appContext, cls);
        for (Map.Entry<String, String> e : extras.entrySet()) {
            intent.putExtra(e.getKey(), e.getValue());
        }
        T activity = create(cls, intent);
        settle(500);
        return activity;
    }

    /**
     * Creates the screen and brings it up, unless it finished itself in onCreate (as on a device,
     * such a screen is not started or resumed).
     */
    private static <T extends Activity> T create(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    /**
     * Creates the screens that the given one starts, one after the other as the system would (e.g.
     * the launch flow), until none follows within waitMillis (the screens' clock runs on meanwhile);
     * returns the newest one.
     */
    public static Activity follow(Activity activity, long waitMillis) throws Exception {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Activity current = activity;
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            Intent next = app.getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                settle(20);
                continue;
            }
            current = create(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            settle(500);
            end = System.currentTimeMillis() + waitMillis;
        }
        return current;
    }

    /**
     * An intent that starts a screen which runs already, as the system handles it: with launchMode
     * singleTask, or FLAG_ACTIVITY_CLEAR_TOP and launchMode singleTop (the manifest's), the running
     * screen gets it through onNewIntent and stays; otherwise the running screen is finished and
     * the screen is created anew from the intent. Returns the screen that shows.
     */
    public static Activity reopen(Activity running, Intent intent) throws Exception {
        ActivityInfo info = running.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, intent);
            settle(300);
            return running;
        }
        running.finish();
        Activity activity = create(running.getClass(), intent);
        settle(500);
        return activity;
    }

    /**
     * Runs the main looper for a while so that answers from the local server (which arrive on
     * other threads) reach the screen.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The root views of all windows, the topmost last.
     */
    public static List<View> windows() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(instance));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalArgumentException("no visible view with id " + idName);
    }

    public static void type(Activity activity, String idName, String text) {
        ((EditText) find(activity, idName)).setText(text);
        settle(100);
    }

    public static void click(Activity activity, String idName) {
        find(activity, idName).performClick();
        settle(500);
    }

    /**
     * Fills a patient form's document as a Taiwan pass, the second type offered: its number, a
     * birth date picked and the sex 男.
     */
    public static void fillTaiwanPass(Activity form, String typeId, String numberId, String number, int year, int month, int day) {
        click(form, typeId);
        ((ListView) find(form, "lv")).performItemClick(null, 1, 1);
        settle(300);
        type(form, numberId, number);
        click(form, "pat_birth_tv");
        ((NumberPicker) find(form, "date_year_np")).setValue(year);
        ((NumberPicker) find(form, "date_month_np")).setValue(month);
        ((NumberPicker) find(form, "date_day_np")).setValue(day);
        click(form, "popup_confirm_tv");
        click(form, "pat_sex_tv");
        click(form, "gender_man_tv");
    }

    /**
     * Drops the screens started so far, so that the next one read is started after this.
     */
    public static void forgetStarted() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Pulls the list down from its top by a finger's length and lets go, as to load more.
     */
    public static void pullDown(ListView list) {
        list.setSelection(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /**
     * Texts of the visible text views of every window, in window and layout order.
     */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the screen (its decor view) into a PNG; needs @GraphicsMode(NATIVE).
     */
    public static File png(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Counts the events that subscribers of one class failed on, once registered. */
    public static class Failures {
        private final Class<?> subscriber;
        public int count;

        public Failures(Class<?> subscriber) {
            this.subscriber = subscriber;
        }

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            if (subscriber.isInstance(event.causingSubscriber)) count++;
        }
    }
}
