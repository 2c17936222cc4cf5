package modulebase.ui.base;

import com.app.ui.activity.MainApplication;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import localserver.LocalServer;
import maccount.ui.activity.notification.NotifSettingsActivity;
import modulebase.net.config.AppUrls;
import modulebase.ui.view.progress.LoadingStateView;
import modulebase.utile.other.PrefsStore;
import support.ScreenSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A screen on BaseActivity: title bar, loading state while the request is out, failed state when
 * the connection breaks, and the reset button loading again from the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class BaseActivityScreenTest {
    private ServerSocket silent;
    private Socket held;
    private LocalServer server;

    @Before
    public void holdRequests() throws Exception {
        ScreenSupport.resetPrefs();
        // A socket that takes the screen's request and never answers, until it is closed.
        silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        PrefsStore.saveToPrefs(PrefsStore.keySelectUrl, "http://127.0.0.1:" + silent.getLocalPort() + "/");
        new Thread(() -> {
            try {
                held = silent.accept();
            } catch (Exception ignored) {
            }
        }).start();
    }

    @After
    public void stop() throws Exception {
        silent.close();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void showsLoadingThenFailedAndReloadsOnReset() throws Exception {
        Activity screen = Robolectric.buildActivity(NotifSettingsActivity.class).setup().get();
        assertEquals("消息通知", ((TextView) ScreenSupport.find(screen, "bar_title_tv")).getText().toString());
        LoadingStateView state = find(screen.getWindow().getDecorView());
        View loading = state.getChildAt(0), reset = state.getChildAt(1);
        assertTrue(ScreenSupport.waitFor(() -> held != null));
        assertTrue(loading.isShown());

        int port = silent.getLocalPort();
        held.close();
        silent.close();
        assertTrue("failed state with its reset button", ScreenSupport.waitFor(reset::isShown));

        server = LocalServer.start(port);
        AppUrls.setToken(server.getStore().newToken("1"));
        reset.performClick();
        assertTrue(loading.isShown());
        assertTrue("answer from the local server", ScreenSupport.waitFor(() -> !loading.isShown()));
    }

    private LoadingStateView find(View view) {
        if (view instanceof LoadingStateView) {
            return (LoadingStateView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LoadingStateView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
