package com.galnonix.ui.activity;

import com.app.ui.activity.MainApplication;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.galnonix.ui.model.MapNavigationParams;
import com.galnonix.ui.win.popup.MapAppPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import mapdata.Places;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.bean.MapBean;
import modulebase.ui.event.LocationEvent;
import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.Constants;
import modulebase.utile.other.PrefsStore;
import support.ScreenSupport;
import support.ServerSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map jobs: the route to a hospital, places around it, picking an address on the map or by
 * keyword, and handing navigation to the web map or a map app. The device stands at the map
 * data's default position, near the seed hospital at 人民路1号.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MapJobsTest {
    private final List<LocationEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ServerSupport.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLocation(LocationEvent event) {
        events.add(event);
    }

    private static <T extends Activity> T start(Class<T> cls, MapBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("bean", bean);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        return activity;
    }

    /**
     * Runs the main looper, its clock moving on (the screens post delayed work), until the
     * condition holds, at most 10 seconds of that clock.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            idle(100);
        }
        return condition.call();
    }

    private static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            return;
        }
        ShadowLooper.idleMainLooper();
    }

    private static MapBean hospital(String address) {
        MapBean bean = new MapBean();
        bean.tagType = 1;
        bean.tagAdrDetails = address;
        return bean;
    }

    private static String text(Activity activity, String id) {
        return ((TextView) ScreenSupport.find(activity, id)).getText().toString();
    }

    private static boolean shown(Activity activity, String id) {
        int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
        return activity.findViewById(res).isShown();
    }

    @Test
    public void routeToTheHospitalShowsTimeAndDistancePerMode() throws Exception {
        MMapActivity screen = start(MMapActivity.class, hospital("人民路1号"));
        assertTrue(waitFor(() -> screen.destination != null));
        assertFalse(shown(screen, "map_msg_rl"));

        ScreenSupport.click(screen, "map_trip_walk_rl");
        assertTrue(waitFor(() -> shown(screen, "map_msg_rl")));
        String walking = text(screen, "map_msg_tv");
        assertTrue(walking, walking.matches("\\d+分钟 {4}\\d+\\.\\d+公里"));
        assertTrue(shown(screen, "map_navigation_tv"));

        ScreenSupport.click(screen, "map_trip_small_car_rl");
        assertTrue(waitFor(() -> !text(screen, "map_msg_tv").equals(walking)));
        // The same way by car is longer (it winds more) but quicker.
        String driving = text(screen, "map_msg_tv");
        assertTrue(driving.matches("\\d+分钟 {4}\\d+\\.\\d+公里"));
        assertTrue(minutes(driving) < minutes(walking));

        ScreenSupport.click(screen, "map_trip_big_car_rl");
        assertTrue(waitFor(() -> !shown(screen, "map_navigation_tv")));
    }

    private static int minutes(String msg) {
        return Integer.parseInt(msg.substring(0, msg.indexOf("分钟")));
    }

    @Test
    public void transitFromAnotherCityFindsNoRoute() throws Exception {
        PrefsStore.saveToPrefs("location_point", "30.2580,120.1690");
        MMapActivity screen = start(MMapActivity.class, hospital("人民路1号"));
        assertTrue(waitFor(() -> screen.destination != null));

        ScreenSupport.click(screen, "map_trip_big_car_rl");
        assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(screen, "map_msg_rl"));
    }

    @Test
    public void walkingNavigationOpensTheWebMapOfTheRoute() throws Exception {
        MMapActivity screen = start(MMapActivity.class, hospital("人民路1号"));
        assertTrue(waitFor(() -> screen.destination != null));
        ScreenSupport.click(screen, "map_trip_walk_rl");
        assertTrue(waitFor(() -> shown(screen, "map_msg_rl")));

        ScreenSupport.click(screen, "map_navigation_tv");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapWebActivity.class.getName(), next.getComponent().getClassName());
        MBaseWeb web = (MBaseWeb) next.getSerializableExtra("bean");
        assertTrue(web.url.contains("mode=walking"));
        assertTrue(web.url.contains("destination=latlng:" + screen.destination.latLng.latitude + ","
                + screen.destination.latLng.longitude));

        MapWebActivity map = Robolectric.buildActivity(MapWebActivity.class, next).setup().get();
        assertTrue(ScreenSupport.texts().contains("步行导航"));
        assertFalse(map.isFinishing());
    }

    @Test
    public void nearbyPharmaciesAreMarkedAndATapShowsOne() throws Exception {
        MMapPoiActivity screen = start(MMapPoiActivity.class, hospital("人民路1号"));
        assertTrue(waitFor(() -> screen.destination != null));

        ScreenSupport.click(screen, "map_poi_drug_rl");
        Places.Place pharmacy = null;
        for (Places.Place p : Places.all()) {
            if (p.name.equals("老百姓大药房")) pharmacy = p;
        }
        MapView mapView = screen.findViewById(com.galnonix.R.id.map_view);
        Point point = mapView.getMap().getProjection().toScreenLocation(pharmacy.location);
        tap(mapView, point);
        idle(300);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("老百姓大药房: "));
    }

    private static void tap(View view, Point point) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
    }

    @Test
    public void anAddressTheMapDoesNotKnowShowsLocationFailure() throws Exception {
        MMapPoiActivity screen = start(MMapPoiActivity.class, hospital("无名路999号"));
        assertTrue(waitFor(() -> ScreenSupport.texts().contains("获取位置失败")));
        ScreenSupport.click(screen, "map_poi_drug_rl");
        assertTrue(screen.destination == null);
    }

    @Test
    public void pickingAPlaceOnTheMapSendsItToTheAddressForm() throws Exception {
        AddrOptionMapActivity screen = start(AddrOptionMapActivity.class, null);
        ListView list = screen.findViewById(com.galnonix.R.id.addres_lv);
        assertTrue(waitFor(() -> list.getCount() > 0));
        idle(100);
        assertEquals("金华市", text(screen, "addr_city_tv"));

        String name = ((TextView) list.getChildAt(0).findViewById(com.galnonix.R.id.name_tv)).getText().toString();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(1, events.size());
        LocationEvent event = events.get(0);
        assertEquals(name, event.name);
        assertEquals("浙江省", event.province);
        assertEquals("金华市", event.city);
        assertNotNull(event.latitude);
        assertTrue(event.isTarget("lorrizo.ui.activity.express.ExpressAddrCreateActivity"));
        assertTrue(screen.isFinishing());
    }

    /** A location request that is interrupted, its answer empty, locates nothing. */
    @Test
    public void anInterruptedLocationRequestLocatesNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Constants.LOCATION_PERMISSIONS);
        AddrOptionMapActivity screen = start(AddrOptionMapActivity.class, null);
        screen.onRequestPermissionsResult(903, Constants.LOCATION_PERMISSIONS, new int[0]);
        idle(1000);
        assertEquals(0, ((ListView) screen.findViewById(com.galnonix.R.id.addres_lv)).getCount());
    }

    @Test
    public void withoutACityTheLocationFails() throws Exception {
        PrefsStore.saveToPrefs("location_point", "0,0");
        AddrOptionMapActivity screen = start(AddrOptionMapActivity.class, null);
        assertTrue(waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(shown(screen, "map_me_location_iv"));
    }

    @Test
    public void searchingByKeywordListsPlacesOfTheCity() throws Exception {
        MapBean bean = new MapBean();
        bean.tagType = 2;
        bean.tagCity = "金华市";
        AddrOptionSearchActivity screen = start(AddrOptionSearchActivity.class, bean);
        ScreenSupport.type(screen, "search_ed", "药");
        ListView list = screen.findViewById(com.galnonix.R.id.lv);
        assertTrue(waitFor(() -> list.getAdapter().getCount() > 0));
        idle(100);
        assertTrue(ScreenSupport.texts().containsAll(Arrays.asList("老百姓大药房", "康宁药店")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("老百姓大药房", events.get(0).name);
        assertEquals("婺城区", events.get(0).district);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutACityTypingSuggestsNothing() throws Exception {
        AddrOptionSearchActivity screen = start(AddrOptionSearchActivity.class, new MapBean());
        assertEquals("定位失败", text(screen, "search_city_tv"));
        ScreenSupport.type(screen, "search_ed", "药");
        idle(300);
        ListView list = screen.findViewById(com.galnonix.R.id.lv);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void mapAppsOfferOnlyInstalledAppsAndNameTheChosenOne() throws Exception {
        MMapActivity screen = start(MMapActivity.class, hospital("人民路1号"));
        screen.showMapAppChooser(new MapNavigationParams());
        assertEquals("请下载地图（百度，高德，腾讯）", ShadowToast.getTextOfLatestToast());

        int[] chosen = new int[1];
        MapAppPopup popup = new MapAppPopup(screen);
        popup.setCallback(new BasePopup.PopupBackListener() {
            @Override
            public void onPopupBack(int flag, int appId, Object data) {
                chosen[0] = appId;
            }
        });
        popup.setMapApps(Arrays.asList("com.autonavi.minimap", "com.tencent.map"));
        popup.showCenter(android.view.Gravity.BOTTOM);
        idle(100);
        assertFalse(ScreenSupport.texts().contains("百度地图"));
        ScreenSupport.click(screen, "map_app_gaode_tv");
        assertEquals(3, chosen[0]);
    }
}
