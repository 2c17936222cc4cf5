package com.galnonix.net.track;

import com.app.ui.activity.MainApplication;
import com.base.net.listener.RequestListener;
import com.common.json.JsonUtil;
import com.galnonix.net.res.QueryLocationRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localserver.LocalServer;
import modulebase.net.config.AppUrls;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The nurse's position on a nursing order: the latest track point of the order's entity, or a
 * failure (101) with the server's message for an entity without points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class LatestPointRequestTest {
    private int what;
    private Object obj;
    private String msg;

    @Test
    public void latestPointOfTheNurseOrAFailure() throws Exception {
        LocalServer server = ServerSupport.start();
        AppUrls.setToken(server.getStore().newToken("u1"));
        LatestPointRequest request = new LatestPointRequest(new RequestListener() {
            @Override
            public void onBack(int w, Object o, String m, String other) {
                what = w;
                obj = o;
                msg = m;
            }

            @Override
            public void onBackProgress(int w, String m, String other, long total, long current) {
            }
        });

        request.setEntityName("nurse_0001");
        request.request();
        assertTrue(ScreenSupport.waitFor(() -> what != 0));
        assertEquals(100, what);
        QueryLocationRes res = JsonUtil.fromJson((String) obj, QueryLocationRes.class);
        assertEquals(29.0858, res.latest_point.latitude, 1e-9);
        assertEquals(119.6548, res.latest_point.longitude, 1e-9);

        what = 0;
        request.setEntityName("nurse_none");
        request.request();
        assertTrue(ScreenSupport.waitFor(() -> what != 0));
        assertEquals(101, what);
        assertEquals("没有该实体的轨迹点", msg);
    }
}
