package support;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import localserver.LocalServer;
import modulebase.utile.other.PrefsStore;

/**
 * The start command (not a test): starts the local server, opens the launcher (following the launch
 * flow, which stops at the signature check) or -Dscreen with -Dextras,
 * performs -Dactions, then prints the visible texts and where the PNG is.
 * mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dscreen=... -Dextras=arg0=x,arg1=y -Dactions="type:id=text;click:id"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalServer server = LocalServer.start(0);
        PrefsStore.saveToPrefs(PrefsStore.keySelectUrl, server.getBaseUrl());
        try {
            String screen = System.getProperty("screen", "");
            boolean launcher = screen.isEmpty();
            if (launcher) {
                screen = "com.app.ui.activity.launch.LaunchActivity";
            }
            Map<String, String> extras = new LinkedHashMap<>();
            for (String pair : System.getProperty("extras", "").split(",")) {
                if (pair.contains("=")) {
                    extras.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            Activity activity = ScreenSupport.start(ScreenSupport.resolve(screen), extras);
            if (launcher) {
                activity = ScreenSupport.follow(activity, 2000);
            }
            for (String action : System.getProperty("actions", "").split(";")) {
                if (action.startsWith("type:")) {
                    String arg = action.substring(5);
                    ScreenSupport.type(activity, arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                } else if (action.startsWith("click:")) {
                    ScreenSupport.click(activity, action.substring(6));
                }
            }
            ScreenSupport.settle(1000);
            System.out.println("== " + activity.getClass().getName());
            for (String text : ScreenSupport.texts()) {
                System.out.println(text);
            }
            File png = ScreenSupport.png(activity, new File("target/screens/" + activity.getClass().getSimpleName() + ".png"));
            System.out.println("== PNG: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
