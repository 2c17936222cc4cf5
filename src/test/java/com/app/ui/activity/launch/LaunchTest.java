package com.app.ui.activity.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.HashMap;

import localserver.Store;
import modulebase.utile.other.AppConfig;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting the app: the launch screens, the launch picture from the server, the signature check.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private ObjectNode launchAd;
    private String adUrl;

    @Before
    public void setUp() throws Exception {
        ScreenSupport.resetPrefs();
        Store store = ServerSupport.start().getStore();
        launchAd = store.first("adsetting", "adLayout", "LAUNCH");
        adUrl = launchAd.path("adUrl").asText();
        new File(AppConfig.getLaunchCachePath()).delete();
    }

    @After
    public void tearDown() {
        launchAd.put("adUrl", adUrl);
    }

    /**
     * The launcher opens the default launch screen, whose signature check refuses this unsigned
     * build; the server's launch picture is fetched meanwhile and shows at the next start.
     */
    @Test
    public void startTheApp() throws Exception {
        Activity launcher = ScreenSupport.start(LaunchActivity.class, new HashMap<>());
        assertTrue(launcher.isFinishing());
        Activity launch = ScreenSupport.follow(launcher, 2000);
        assertEquals(LaunchDefaultActivity.class, launch.getClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("应用签名校验错误", ShadowToast.getTextOfLatestToast());
        assertTrue(launch.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        long size;
        try (InputStream png = getClass().getResourceAsStream("/localserver/files/" + adUrl)) {
            size = png.readAllBytes().length;
        }
        ServerSupport.waitFor(() -> new File(AppConfig.getLaunchCachePath()).length() == size, 5000);

        ScreenSupport.start(LaunchActivity.class, new HashMap<>());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchRecommendActivity.class.getName(), next.getComponent().getClassName());
        Activity recommend = Robolectric.buildActivity(LaunchRecommendActivity.class, next).setup().get();
        assertNotNull(((ImageView) recommend.findViewById(com.app.R.id.iv)).getDrawable());
    }

    /** An ad whose picture the server lacks (404) leaves no launch picture. */
    @Test
    public void aMissingPictureIsNotSaved() throws Exception {
        launchAd.put("adUrl", "ad/none.png");
        ScreenSupport.follow(ScreenSupport.start(LaunchActivity.class, new HashMap<>()), 2000);
        ScreenSupport.settle(1000);
        assertFalse(new File(AppConfig.getLaunchCachePath()).exists());
    }
}
