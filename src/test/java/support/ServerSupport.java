package support;

import android.os.Looper;

import org.junit.runner.RunWith;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.Payments;
import localserver.Store;
import modulebase.utile.other.PrefsStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The local server for tests (one for each test class, on a free port of 127.0.0.1) and a wait
 * that runs the main looper while replies come in.
 */
public final class ServerSupport {
    private static LocalServer server;
    /** The test class the server was started for: the next class gets a server with the seeds alone. */
    private static Class<?> testClass;

    private ServerSupport() {
    }

    /**
     * Starts the server if needed and points the app's base URL setting at it; call it in each
     * test's setup (every test gets fresh preferences).
     */
    public static synchronized LocalServer start() {
        Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(frames -> frames
                .map(StackWalker.StackFrame::getDeclaringClass)
                .filter(cls -> cls.isAnnotationPresent(RunWith.class)).findFirst().orElse(null));
        if (server == null || caller != testClass) {
            if (server != null) {
                server.stop();
            }
            try {
                server = LocalServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException("local server did not start", e);
            }
            testClass = caller;
        }
        // PrefsStore keeps the preferences it last read, which may be an earlier test's; a save
        // drops them, so the second save reaches this test's application.
        PrefsStore.saveToPrefs(PrefsStore.keySelectUrl, server.getBaseUrl());
        PrefsStore.saveToPrefs(PrefsStore.keySelectUrl, server.getBaseUrl());
        return server;
    }

    /**
     * Taps pay and plays the payment provider: the payment that the server opens for an order of
     * the table goes through at once (before the screen hears of it), then the screens go on.
     */
    public static void payAndConfirm(Runnable tap, String table) throws Exception {
        Store store = server.getStore();
        int before = store.find("payment", "table", table).size();
        Payments.confirmNext(table);
        tap.run();
        if (!ScreenSupport.waitFor(() -> store.find("payment", "table", table).size() > before)) {
            throw new AssertionError("no payment was opened for " + table);
        }
        ScreenSupport.settle(500);
    }

    /**
     * Runs the main looper until the condition holds, then a little longer so that the screen hears
     * the reply of the call that met it (a server-side condition holds before its reply arrives);
     * fails after timeoutMillis.
     */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                ScreenSupport.settle(200);
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
