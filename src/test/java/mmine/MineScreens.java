package mmine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the personal health tests share: the next screen a screen starts, extras, list rows.
 */
public final class MineScreens {
    private MineScreens() {
    }

    public static Map<String, String> extras(String... pairs) {
        Map<String, String> extras = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            extras.put(pairs[i], pairs[i + 1]);
        }
        return extras;
    }

    public static Intent waitForStarted() {
        Intent[] next = new Intent[1];
        ServerSupport.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        assertNotNull(next[0]);
        return next[0];
    }

    /** Creates the screen that was started last, as the system would. */
    public static Activity follow() throws Exception {
        Intent next = waitForStarted();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ScreenSupport.settle(500);
        return screen;
    }

    /** The row view at a position of a list's own adapter (headers not counted). */
    public static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getView(position, null, list);
    }

    /**
     * Ends a test: the answers still on their way reach its screens, and its screens (never
     * destroyed under Robolectric) stop listening to the event bus the next test posts to.
     */
    public static void release() throws Exception {
        ScreenSupport.settle(500);
        java.lang.reflect.Field field = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        Map<?, ?> subscribers = (Map<?, ?>) field.get(org.greenrobot.eventbus.EventBus.getDefault());
        for (Object subscriber : new java.util.ArrayList<>(subscribers.keySet())) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
        }
    }

    public static int id(Activity screen, String idName) {
        return screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
    }
}
