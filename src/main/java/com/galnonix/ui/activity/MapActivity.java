/*
 * Base activity for map screens built on the Baidu map SDK. After permission it gets a single
 * location fix and turns accelerometer and magnetometer readings into a compass heading that
 * rotates the my-location marker. It also runs keyword suggestion, nearby POI, geocoding and
 * route-plan searches. Their results come back asynchronously in the inner listener classes, which
 * update the shared currentLocation, destination and routeType fields, draw overlays, and then
 * call protected hooks for subclasses. A subclass must assign baiduMap and mapView. It must also
 * have a destination before searching around it or planning a route, and a route result before
 * startNavigation can act; installed external map apps can be offered for turn-by-turn navigation.
 */
package com.galnonix.ui.activity;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRoutePlanOption;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import com.common.json.JsonUtil;
import com.galnonix.R;
import com.galnonix.ui.map.BikingOverlay;
import com.galnonix.ui.map.DrivingOverlay;
import com.galnonix.ui.map.LocationInfo;
import com.galnonix.ui.model.MapNavigationParams;
import com.galnonix.ui.map.MassTransitOverlay;
import com.galnonix.ui.map.PoiOverlay;
import com.galnonix.ui.map.RouteOverlay;
import com.galnonix.ui.map.TransitOverlay;
import com.galnonix.ui.map.WalkingOverlay;
import com.galnonix.ui.navigation.NavigationLauncher;
import com.galnonix.ui.event.EventManager;
import com.galnonix.ui.win.popup.MapAppPopup;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.BaseActivity;
import modulebase.ui.win.popup.BasePopup;
import modulebase.utile.other.AppLog;
import modulebase.utile.other.Constants;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ToastUtil;

/**
 * Holds the map, search and sensor state shared by the inner listener classes; subclasses drive it
 * through the protected request methods and override the empty hooks to react to results.
 */
public class MapActivity extends BaseActivity {

    ///////////////////////////////////////////////////////////////////////////
    // 地图变量
    ///////////////////////////////////////////////////////////////////////////
    protected BaiduMap baiduMap;
    /**
     * Neither this field nor baiduMap is assigned in this class. Lifecycle methods check mapView
     * for null, but the drawing methods use baiduMap without a check, so a subclass must set both
     * before any map method runs.
     */
    protected MapView mapView;
    /**
     * Replaced only by LocationReceiver, and only when a fix carries a city; the sensor listener
     * also writes its direction field on every heading update.
     */
    protected LocationInfo currentLocation;
    /**
     * Set by a successful forward geocode; once it is non-null, geocode returns immediately.
     * searchPoi, showDestinationMarker, planRoute and startNavigation all read it.
     */
    protected LocationInfo destination;


    /**
     * Set at the start of onDestroy so late search callbacks can tell the screen is gone; the POI
     * result handler checks it before drawing.
     */
    protected boolean destroyed;
    /**
     * Created lazily by either nearby-search method; the POI marker overlay reuses it for detail
     * lookups, so it must exist before a POI marker is clicked.
     */
    PoiSearch poiSearch;
    ///////////////////////////////////////////////////////////////////////////
    // 传感器变量
    ///////////////////////////////////////////////////////////////////////////
    private SensorManager sensorManager;
    /**
     * A null value means the listener is not registered for this sensor; onPause clears both
     * fields so the next onResume registers again.
     */
    private Sensor accelerometer;
    private Sensor magnetometer;
    ///////////////////////////////////////////////////////////////////////////
    // 百度定位相关变量
    ///////////////////////////////////////////////////////////////////////////
    private LocationClient locationClient;
    /**
     * True from the moment a granted permission starts the location client until the first
     * location callback; while set, new permission requests are ignored.
     */
    private boolean locating;
    private SuggestionSearch suggestionSearch;
    private GeoCoder geoCoder;
    ///////////////////////////////////////////////////////////////////////////
    // 路线搜索（百度）
    ///////////////////////////////////////////////////////////////////////////
    private RoutePlanSearch routePlanSearch;
    /**
     * Mode of the last route drawn: 1 driving, 2 transit or same-city mass transit, 3 biking, 4
     * walking, 5 cross-city mass transit. It starts at 0, so startNavigation does nothing before a
     * route result.
     */
    private int routeType;
    /**
     * The overlay of the route currently on the map, replaced by each successful route result.
     */
    private RouteOverlay currentOverlay;
    /**
     * Created on first use and reused; its callback is replaced on every showMapAppChooser call.
     */
    private MapAppPopup mapAppPopup;
    private int routeColor = 0xff333333;
    private int lightColor = 0xff999999;
    /**
     * Lets only the first location update recenter the map, so later updates do not pull the view
     * away from where the user panned.
     */
    private boolean firstLocate = true;
    /**
     * The same instance is registered in onResume and unregistered in onPause and onDestroy, so it must not be
     * replaced.
     */
    private OrientationListener orientationListener = new OrientationListener();

    /**
     * Switches every overlay subclass below between the bundled marker icons and their fallback
     * (null, or the base POI icon).
     */
    boolean customIconEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched before anything else because onResume, onPause and onDestroy use it without null
        // checks.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        initMap();

    }
    protected void initMap() {
        // The SDK must be initialized before a map view or search object is created. BD09LL
        // matches the "bd09ll" coordinate type requested from the location client, so fixes can go
        // onto the map unconverted.
        SDKInitializer.initialize(getApplicationContext());
        SDKInitializer.setCoordType(CoordType.BD09LL);

        // Paired with the unregister call in onDestroy.
        EventManager.getInstance().register(this);

    }

    public void showLoadingFailed() {
        loadingFailed();
    }

    @Override
    protected void onDestroy() {

        // Set first, so any search callback arriving during teardown already sees it.
        destroyed = true;

        // Each search object is created lazily on first use and may still be null here.
        if (suggestionSearch != null) suggestionSearch.destroy();
        if (routePlanSearch != null) routePlanSearch.destroy();
        if (geoCoder != null) geoCoder.destroy();
        if (poiSearch != null) poiSearch.destroy();

        // One call removes both sensor registrations because they share a listener. They are
        // also removed on pause and registered again on resume.
        sensorManager.unregisterListener(orientationListener);

        EventManager.getInstance().unregister(this);

        // Stops a fix that may still be in progress, so its callback does not touch a torn-down
        // map.
        if (locationClient != null) {
            locationClient.stop();
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        // Nulling the field makes any later lifecycle call skip the view instead of touching a
        // destroyed one.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The map view is resumed before the sensors are registered and before super.onResume.
        if (mapView != null) {
            mapView.onResume();
        }

        // Registration only happens while the field is null. If the device has no such sensor, the
        // field stays null and the next resume tries again.
        if (accelerometer == null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // The accelerometer is sampled at the faster game rate and the magnetometer at the UI
            // rate. Each event from either recomputes the heading using the latest reading of
            // both.
            sensorManager.registerListener(orientationListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        if (magnetometer == null) {
            magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(orientationListener, magnetometer, SensorManager.SENSOR_DELAY_UI);
        }
        super.onResume();

    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        // Registrations are dropped while paused to stop sensor callbacks; clearing the fields
        // lets onResume register again.
        sensorManager.unregisterListener(orientationListener);
        accelerometer = null;
        magnetometer = null;
        super.onPause();
    }

    protected void requestLocationPermission() {
        // A fix is already in progress, so a second permission request would start another client.
        if (locating) {
            return;
        }
        // 903 is the request code used for this permission request; the result arrives in
        // LocationPermissionCallback.
        PermissionHelper.getInstance().requestPermissions(this, new LocationPermissionCallback(), 903, Constants.LOCATION_PERMISSIONS);
    }

    private void initLocation() {

        // A previous client is stopped before being replaced, because each call creates a new
        // client with its own receiver.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(new LocationReceiver());
        LocationClientOption option = new LocationClientOption();

        // Address, description, device direction and the nearby POI list are all requested so
        // LocationReceiver can fill every LocationInfo field.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(true);
        option.setIsNeedLocationPoiList(true);

        configureLocationOption(option);

        locationClient.setLocOption(option);

    }

    private void configureLocationOption(LocationClientOption option) {
        // High-accuracy mode with GPS allowed and "bd09ll" coordinates. A scan span of 0 asks for
        // a single fix rather than periodic updates, which is why locating is cleared on each
        // callback.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // Wi-Fi cache timeout in milliseconds: 5 × 60 × 1000 = 300000, i.e. five minutes.
        option.setWifiCacheTimeOut(5*60*1000);
        option.setEnableSimulateGps(false);
    }

    protected void updateMyLocation() {
        // Nothing can be drawn until LocationReceiver has stored a fix.
        if (currentLocation == null) {
            return;
        }
        LatLng point = currentLocation.latLng;

        // Only the first call recenters at zoom 18, because the flag is cleared before moving.
        if (firstLocate) {
            firstLocate = false;
            moveToCurrentLocation();
        }

        // Enabling the my-location layer before setting data makes sure the marker is shown.
        baiduMap.setMyLocationEnabled(true);

        // Accuracy and direction come from the stored fix; direction may already have been
        // overwritten by the compass heading from OrientationListener.
        MyLocationData data = new MyLocationData.Builder()
                .accuracy(currentLocation.radius)
                .direction(currentLocation.direction)
                .latitude(point.latitude)
                .longitude(point.longitude)
                .build();

        baiduMap.setMyLocationData(data);

        // NORMAL mode does not follow the user. The true flag turns on the direction arrow, and
        // the null icon keeps the default marker.
        MyLocationConfiguration configuration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        baiduMap.setMyLocationConfiguration(configuration);
    }

    protected void moveToCurrentLocation() {
        if (currentLocation == null) {
            return;
        }

        // Centers at street-level zoom 18 without adding any overlay; returns quietly if no fix
        // exists yet.
        LatLng point = currentLocation.latLng;

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(18f);

        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    protected void showDestinationMarker() {
        // Requires destination to be non-null; there is no check here.
        LatLng latLng = destination.latLng;

        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18F).build());
        baiduMap.setMapStatus(u);

        // Clearing removes every overlay, including any drawn route or POI markers, before the
        // single destination marker is added.
        baiduMap.clear();

        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_tag));

        baiduMap.addOverlay(markerOptions);

        // Recenters on the marker while keeping the zoom 18 set above.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.setMapStatus(update);

    }

    protected void moveToLocation(LatLng pt) {

        MapStatusUpdate u = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(pt).zoom(18F).build());
        baiduMap.setMapStatus(u);

    }

    ///////////////////////////////////////////////////////////////////////////
    // 搜索建议
    ///////////////////////////////////////////////////////////////////////////
    private void initSuggestionSearch() {

        suggestionSearch = SuggestionSearch.newInstance();

        suggestionSearch.setOnGetSuggestionResultListener(new SuggestionListener());

    }

    protected void requestSuggestion(String city, String keyword) {
        // The search object is created even when the keyword is empty and the call then returns
        // without searching.
        if (suggestionSearch == null) {
            initSuggestionSearch();
        }
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // citylimit(true) keeps suggestions inside the given city; results go to
        // SuggestionListener and then onSuggestionsReceived.
        SuggestionSearchOption option = new SuggestionSearchOption().citylimit(true).keyword(keyword).city(city);
        suggestionSearch.requestSuggestion(option);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 周边检索
    ///////////////////////////////////////////////////////////////////////////
    protected void searchPoi(String keyword) {
        // Both nearby-search methods share this lazily created object and its single listener, so
        // their results are handled the same way.
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener());
        }

        // Searches around destination, which must be non-null. Results are sorted nearest first,
        // limited to getSearchRadius() metres and 10 per page.
        poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword)
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(destination.latLng)
                .radius(getSearchRadius())
                .pageCapacity(10)
        );

    }

    protected void searchPoiNearby(LatLng latLng, String keyword) {

        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
            poiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener());
        }

        // Same as searchPoi but centred on a caller-supplied point, asking explicitly for the
        // first page (0) with up to 30 results.
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword(keyword)
                .sortType(PoiSortType.distance_from_near_to_far)
                .location(latLng)
                .radius(getSearchRadius())
                .pageCapacity(30)
                .pageNum(0)
        );

    }

    ///////////////////////////////////////////////////////////////////////////
    // 地理编码（通过地址获取坐标，或者通过坐标获取地址）
    ///////////////////////////////////////////////////////////////////////////
    protected void geocode(int type, String city, String addr, LatLng latLng) {
        // Runs only while no destination is known, so a destination from an earlier successful
        // geocode is never replaced.
        if (destination != null) {
            return;
        }
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new GeoCoderListener());
        }
        // Type 1 resolves city plus address to coordinates, type 2 resolves latLng to an address;
        // any other type only creates the geocoder.
        if (type == 1) {
            geoCoder.geocode(new GeoCodeOption().city(city).address(addr));
        } else if (type == 2) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }

    }

    protected void planRoute(int navMode) {
        // Both endpoints are required; the user gets a failure toast instead of a search.
        if (currentLocation == null || destination == null) {
            ToastUtil.showToast("获取地址失败");
            return;
        }
        // An empty city string is passed; only the transit branch of searchRoute uses it.
        searchRoute(navMode, currentLocation.latLng, destination.latLng, "");
    }

    // navMode: 1 驾车, 2 公交, 3 骑行, 4 步行, 5 跨城公交
    protected void searchRoute(int navMode, LatLng startLatLng, LatLng endLatLng, String city) {

        // Endpoints are given as coordinates only, with no names.
        PlanNode from = PlanNode.withLocation(startLatLng);
        PlanNode to = PlanNode.withLocation(endLatLng);

        // One planner and one listener serve all modes; the mode's result arrives in the matching
        // RoutePlanListener method.
        if (routePlanSearch == null) {
            routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(new RoutePlanListener());
        }

        // navMode values not in 1–5 start no search and produce no callback.
        if (navMode == 1) {
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
        } else if (navMode == 3) {
            routePlanSearch.bikingSearch(new BikingRoutePlanOption().from(from).to(to));
        } else if (navMode == 4) {
            routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(from).to(to));
        } else if (navMode == 2) {
            routePlanSearch.transitSearch(new TransitRoutePlanOption().from(from).city(city).to(to));
        } else if (navMode == 5) {
            routePlanSearch.masstransitSearch(new MassTransitRoutePlanOption().from(from).to(to));
        }

    }

    protected void startNavigation() {
        // Acts on the mode of the last drawn route. Driving goes to functionNotOpened; biking and
        // walking hand both endpoints to NavigationLauncher with 1 and 0 respectively. Both
        // locations must still be non-null here.
        switch (routeType) {
            case 1:
                functionNotOpened();
                break;

            case 3:
                NavigationLauncher.getInstance().navigate(this, 1, currentLocation.latLng, destination.latLng);
                break;

            case 4:
                NavigationLauncher.getInstance().navigate(this, 0, currentLocation.latLng, destination.latLng);
                break;

            default:
                break;
        }
    }

    /**
     * Hook called after currentLocation has been replaced by a fix that has a city.
     */
    protected void onLocationUpdated() {
    }

    /**
     * Hook receiving the non-null suggestion list from SuggestionListener.
     */
    protected void onSuggestionsReceived(List<SuggestionResult.SuggestionInfo> allSuggestions) {
    }

    /**
     * Hook called with the route mode, distance and duration of the first route line for walking,
     * transit, driving and biking results.
     */
    protected void onRouteResult(int navMode, int distance, int time) {
    }

    protected void addLocationMarker(LatLng latLng, boolean radiationNeeded) {

        // The marker is always added; the circle only when requested.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_tag);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(descriptor);
        baiduMap.addOverlay(options);

        if (!radiationNeeded) return;

        // Translucent grey fill (alpha 0x40, about a quarter opaque) with a 2-pixel white outline.
        // The radius is getSearchRadius(), so the circle marks the same area the nearby searches
        // cover.
        CircleOptions options2 = new CircleOptions()
                .fillColor(0x40cccccc)
                .center(latLng)
                .stroke(new Stroke(2, 0xffffffff))
                .radius(getSearchRadius());

        baiduMap.addOverlay(options2);

    }

    /**
     * Radius in metres shared by both nearby searches and the marker circle; overriding it changes
     * all three together.
     */
    protected int getSearchRadius() {
        return 2000;
    }

    protected void showPoiResult(PoiResult result) {

        // Clears the map first so POI markers replace any route or earlier results.
        baiduMap.clear();

        // The overlay is also the marker click listener, so a tap reaches
        // PoiMarkerOverlay.onPoiClick with the POI index.
        PoiOverlay overlay = new PoiMarkerOverlay(baiduMap);
        baiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(result);
        overlay.addToMap();
        overlay.zoomToSpan();

    }

    protected void showSearchError(int type) {
        // Type 1 shows a toast, type 2 is only logged, and other values are ignored.
        switch (type) {
            case 1:
                ToastUtil.showToast("抱歉，未找到结果");
                break;
            case 2:
                AppLog.log("发生错误");
                break;
        }
    }

    /**
     * Hook called after destination has been set from a forward geocode.
     */
    protected void onGeocoded() {
    }

    protected void showMapAppChooser(MapNavigationParams params) {
        // 检查已安装的地图应用
        ArrayList<String> mapList = new ArrayList<>();
        // Each package name is kept when a directory of that name exists under the path; the
        // resulting list decides which apps the popup offers.
        String path = "/data/data/";
        if (new File(path + "com.baidu.BaiduMap").exists()) {
            mapList.add("com.baidu.BaiduMap");
        }
        if (new File(path + "com.autonavi.minimap").exists()) {
            mapList.add("com.autonavi.minimap");
        }
        if (new File(path + "com.tencent.map").exists()) {
            mapList.add("com.tencent.map");
        }

        // With no candidate apps, the user is told to install one and no popup is shown.
        if (mapList.size() == 0) {
            ToastUtil.showToast("请下载地图（百度，高德，腾讯）");
            return;
        }

        if (mapAppPopup == null) {
            mapAppPopup = new MapAppPopup(this);
        }
        // The callback captures this call's params, so the last chooser opened decides which
        // addresses are used; appId is passed to launchMapApp as the app id.
        mapAppPopup.setCallback(new BasePopup.PopupBackListener() {
            @Override
            public void onPopupBack(int flag, int appId, Object data) {
                launchMapApp(appId, params);
            }
        });

        mapAppPopup.setMapApps(mapList);
        mapAppPopup.showCenter(Gravity.BOTTOM);

    }

    /**
     * Has an empty body, so the orientation code's log calls record nothing.
     */
    private void logSensor(String title, Object copy) {
    }

    class LocationPermissionCallback implements PermissionHelper.PermissionCallback {

        @Override
        public void onStateChanged(boolean canFix) {
        }

        @Override
        public void onResult(int state, int count) {
            // State 0 starts a fix: the flag is set first, then a fresh client is built and
            // started. State 3 opens the permission dialog; other states do nothing.
            switch (state) {
                case 0:
                    locating = true;
                    initLocation();
                    locationClient.start();
                    break;
                case 3:
                    PermissionHelper.getInstance().showPermissionDialog(1, activity, "您需要手动去授权，无此权限，无法保存名片");
                    break;
            }
        }
    }

    /**
     * This and the other route overlay subclasses below differ only in their base class: start and
     * end get the bundled icons while customIconEnabled is true, and null otherwise.
     */
    private class WalkingRouteOverlay extends WalkingOverlay {

        public WalkingRouteOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            if (customIconEnabled) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            if (customIconEnabled) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
            }
            return null;
        }

    }

    private class BikingRouteOverlay extends BikingOverlay {

        public BikingRouteOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            if (customIconEnabled) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            if (customIconEnabled) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
            }
            return null;
        }
    }

    private class DrivingRouteOverlay extends DrivingOverlay {

        public DrivingRouteOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            if (customIconEnabled) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            if (customIconEnabled) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
            }
            return null;
        }

    }

    private class TransitRouteOverlay extends TransitOverlay {

        public TransitRouteOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            if (customIconEnabled) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            if (customIconEnabled) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
            }
            return null;
        }

    }

    /**
     * Makes POI markers clickable and, when custom icons are enabled, gives each POI the same tag
     * icon used for destination markers.
     */
    private class PoiMarkerOverlay extends PoiOverlay {
        /**
         * 构造函数
         *
         * @param baiduMap 该 PoiOverlay 引用的 BaiduMap 对象
         */
        PoiMarkerOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            // The index refers to the result list passed to setData in showPoiResult. The detail
            // lookup reuses poiSearch, whose listener shows name and address toasts; true is
            // returned after starting it.
            super.onPoiClick(index);
            PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
            poiSearch.searchPoiDetail((new PoiDetailSearchOption())
                    .poiUid(poiInfo.uid));

            return true;
        }

        @Override
        public BitmapDescriptor getPoiIcon(int index) {
            // The same icon is used for every index.
            if (customIconEnabled) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_tag);
            }

            return super.getPoiIcon(index);

        }
    }

    private class MassTransitRouteOverlay extends MassTransitOverlay {

        public MassTransitRouteOverlay(BaiduMap map) {
            super(map);
        }

        @Override
        public BitmapDescriptor getStartIcon() {
            if (customIconEnabled) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getEndIcon() {
            if (customIconEnabled) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.icon_en);
            }
            return null;
        }

    }

    /**
     * Ids 1 to 3 each build a driving-route deep link from the start coordinates and address to the
     * end address in params.
     */
    private void launchMapApp(int id, MapNavigationParams params) {
        // For ids other than 1 to 3 no intent is built before startActivity.
        Intent intent = null;

        switch (id) {
            case 1:
                intent = new Intent();
                // Intent.getIntent parses the intent: URI, which names the target package and
                // scheme. If parsing throws, the empty intent created above is kept and still
                // started.
                try {
                    intent = Intent.getIntent("intent://map/direction?" +
                            "origin=latlng:" + params.startLatitude + "," + params.startLongitude + "|name:" + params.startAddress + "&destination=" + params.endAddress +     //起点，终点
                            "&mode=driving" +          //导航路线方式
                            "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                // Query values are concatenated without encoding; the end coordinates are left
                // empty and the referer is this app's name.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://com.map/routeplan?type=drive" +
                        "&from=" + params.startAddress +
                        "&fromcoord=" + params.startLatitude + "," + params.startLongitude +
                        "&to=" + params.endAddress +
                        "&tocoord=" + "" +
                        "&policy=0&referer=" + getString(R.string.app_name)));

                break;

            case 3:
                //高德
                intent = new Intent();
                // The %s slots are filled with the start latitude, the start longitude, and then
                // the start and end addresses.
                String locationUrl = "amapuri://route/plan/?slat=%s&slon=%s&sname=%s&dname=%s&dev=0&t=0";
                // Latitude and longitude are doubles formatted by %s; the addresses are inserted
                // as given.
                String format = String.format(locationUrl, params.startLatitude, params.startLongitude, params.startAddress, params.endAddress);
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(format));
                intent.setPackage("com.autonavi.minimap");
                break;
        }
        // Launches whichever intent the chosen id produced.
        startActivity(intent);
    }

    // ************************************************************************************
    // 传感器监听器
    // ************************************************************************************
    class OrientationListener implements SensorEventListener {
        /**
         * The latest raw readings of each sensor; a heading can only be computed once both have
         * arrived.
         */
        private float[] accelerometerValues;
        private float[] magnetometerValues;
        /**
         * Azimuth is in degrees from -180 to 180; lastAzimuth is the value last pushed to the map,
         * used by the change threshold.
         */
        private float azimuth;
        private float lastAzimuth;
        /**
         * Bearing is the azimuth mapped to 0–360, but -1 until a non-zero azimuth has been
         * computed; it then serves as the "heading ready" flag.
         */
        private float bearing = -1;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        private OrientationListener() {
            MapActivity.this.getHandler();
        }

        @Override
        public void onSensorChanged(SensorEvent event) {


            // Readings are dropped, not stored, until a location fix exists, because the marker
            // update needs its coordinates.
            if (currentLocation == null) {
                return;
            }

            // Events from other sensor types leave both readings unchanged but still recompute the
            // heading.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magnetometerValues = event.values;
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    accelerometerValues = event.values;
                    break;
                default:
            }

            updateOrientation();

            // Before both sensors have reported, updateOrientation leaves bearing at -1, so
            // nothing is written.
            if (bearing == -1) return;

            currentLocation.direction = azimuth;

            // The 3-degree threshold compares the shortest angle between headings, so a change from 10 to 12 degrees
            // is skipped and one from 10 to 14 is pushed to the map. currentLocation.direction is
            // already updated above, so even a skipped change is kept in the stored location.
            if (Math.abs(((azimuth - lastAzimuth) % 360 + 540) % 360 - 180) < 3) {
                return;
            }

            // Remembered only when pushed, so slow drift adds up until it crosses the threshold.
            lastAzimuth = azimuth;

            LatLng pt = currentLocation.latLng;
            // Rebuilt with the stored fix's accuracy and coordinates, so only the direction
            // changes on the map.
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(currentLocation.radius)
                    .direction(currentLocation.direction)
                    .latitude(pt.latitude)
                    .longitude(pt.longitude)
                    .build();

            baiduMap.setMyLocationData(data);

        }

        private void updateOrientation() {
            if (accelerometerValues != null && magnetometerValues != null) {

                // R is the 3×3 rotation matrix in row-major form; the inclination matrix is not
                // needed, so null is passed.
                float[] values = new float[3];
                float[] R = new float[9];

                boolean b = SensorManager.getRotationMatrix(R, null, accelerometerValues,
                        magnetometerValues);

                logSensor("传感器", b);

                // 经过SensorManager.getRotationMatrix得到的结果是设备的3轴方向与地理坐标系3轴的方向夹角。
                SensorManager.getOrientation(R, values);

                // getOrientation returns the azimuth in radians, from -π to π; after conversion it
                // runs from -180 to 180 degrees.
                values[0] = (float) Math.toDegrees(values[0]);

                String value = "";


                // The eight compass-sector labels are only passed to logSensor and do not affect
                // the heading. Because the branches are checked in order, a boundary value such as
                // 95 takes the earlier sector.
                if (values[0] >= -5 && values[0] < 5) {//正北
                    value = "正北";
                } else if (values[0] >= 5 && values[0] < 85) {//东北
                    value = "东北";
                } else if (values[0] >= 85 && values[0] <= 95) {//正东
                    value = "正东";
                } else if (values[0] >= 95 && values[0] < 175) {//东南
                    value = "东南";
                } else if ((values[0] >= 175 && values[0] <= 180)
                        || (values[0] >= -180 && values[0] < -175)) {//正南
                    value = "正南";
                } else if (values[0] >= -175 && values[0] < -95) {//西南
                    value = "西南";
                } else if (values[0] >= -95 && values[0] < -85) {//正西
                    value = "正西";
                } else if (values[0] >= -85 && values[0] < -5) {//西北
                    value = "西北";
                }

                // The signed azimuth is what reaches the map; negative values stay negative here.
                azimuth = values[0];

                // Worked example: -90 becomes 180 + 180 - 90 = 270 and 45 stays 45. An azimuth of
                // exactly 0 leaves bearing as it was, so a first reading of 0 keeps the -1 "not
                // ready" flag.
                if (azimuth > 0) {
                    bearing = azimuth;
                }

                if (azimuth < 0) {
                    bearing = 180 + 180 + azimuth;
                }
                logSensor("传感器", values[0] + "");
                logSensor("传感器", "计算出来的方位角＝" + bearing);
                logSensor("传感器", value);
            }
        }
    }

    class SuggestionListener implements OnGetSuggestionResultListener {

        @Override
        public void onGetSuggestionResult(SuggestionResult result) {
            // A null result or a missing list is ignored without calling the hook.
            if (result == null
                    || result.getAllSuggestions() == null) {
                return;
            }

            List<SuggestionResult.SuggestionInfo> infoList = result.getAllSuggestions();

            // The whole list is logged as JSON before being handed to the subclass.
            AppLog.logWithTag("搜索", JsonUtil.toJson(infoList));

            onSuggestionsReceived(infoList);
        }
    }

    class PoiSearchListener implements OnGetPoiSearchResultListener {

        @Override
        public void onGetPoiResult(PoiResult poiResult) {

            // A null result or "not found" gets the user-facing toast; any other error is only
            // logged, via type 2.
            if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                showSearchError(1);
                return;
            }

            if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                //检索过程错误
                showSearchError(2);
                return;
            }

            // Checked after the error handling, so errors are still reported after destroy but
            // nothing is drawn.
            if (destroyed) {
                AppLog.log("搜索周边停止");
                return;
            }

            showPoiResult(poiResult);

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            // Any error shows a not-found toast. On success there is one toast per non-null detail
            // entry, giving name and address.
            if (poiDetailSearchResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showToast("抱歉，未找到结果");
            } else {
                List<PoiDetailInfo> poiList = poiDetailSearchResult.getPoiDetailInfoList();
                if (null ==poiList || poiList.isEmpty()) {
                    ToastUtil.showToast("抱歉，检索结果为空");
                    return;
                }
                for (int i = 0; i < poiList.size(); i++) {
                    PoiDetailInfo poi = poiList.get(i);
                    if (poi != null) {
                        ToastUtil.showToast(poi.getName() + ": " + poi.getAddress());
                    }
                }

            }
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    }

    class GeoCoderListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // A failed forward geocode leaves destination null, so a later geocode call can try
            // again.
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                AppLog.logWithTag("------", "检索-定位失败");
                loadingSucceed(true, "获取位置失败",true);
                return;
            }
            LatLng latLng = geoCodeResult.getLocation();

            // Only coordinates are stored; the address fields of the new LocationInfo stay unset.
            LocationInfo info = new LocationInfo();
            info.latLng = latLng;

            destination = info;

            onGeocoded();

            AppLog.logWithTag("获取地理编码", "经度" + latLng.longitude + " 纬度" + latLng.latitude);
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Reverse-geocode results are not used beyond this error check.
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }

        }
    }

    class RoutePlanListener implements OnGetRoutePlanResultListener {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            // Every result other than NO_ERROR, ambiguous addresses included, ends here with the
            // not-found toast; the route handlers below follow the same pattern.
            if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showToast("抱歉，未找到结果");
                return;

            }

            if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                AppLog.log("检索地址有歧义，请重新设置");
                return;

            }
            if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

                if (walkingRouteResult.getRouteLines().size() == 0) {
                    AppLog.log("没有路");
                    return;
                }

                // Clears the map before drawing, so only one route is shown at a time and
                // destination or POI markers are removed.
                baiduMap.clear();

                // Only the first proposed route is drawn and reported; the overlay becomes the
                // marker click listener and currentOverlay.
                WalkingRouteLine line = walkingRouteResult.getRouteLines().get(0);
                WalkingOverlay overlay = new WalkingRouteOverlay(baiduMap);
                baiduMap.setOnMarkerClickListener(overlay);
                currentOverlay = overlay;
                overlay.setData(line);
                overlay.addToMap();
                overlay.zoomToSpan();

                // Set before the hook is called, so startNavigation inside onRouteResult already
                // sees walking mode.
                routeType = 4;

                int duration = line.getDuration();
                int distance = line.getDistance();

                AppLog.logWithTag("步行", "距离：" + distance + " 时间：" + duration);
                onRouteResult(routeType, distance, duration);
            }
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
            if (transitRouteResult == null || transitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showToast("抱歉，未找到结果");
                return;

            }

            if (transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                AppLog.log("检索地址有歧义，请重新设置");
                return;

            }
            if (transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

                List<TransitRouteLine> lineList = transitRouteResult.getRouteLines();

                if (lineList.size() == 0) {
                    AppLog.log("没有路");
                    return;
                }

                baiduMap.clear();

                // Only the first transit plan is drawn; its distance and duration are what
                // onRouteResult receives.
                TransitRouteLine line = lineList.get(0);
                TransitOverlay overlay = new TransitRouteOverlay(baiduMap);
                baiduMap.setOnMarkerClickListener(overlay);
                currentOverlay = overlay;
                overlay.setData(line);
                overlay.addToMap();
                overlay.zoomToSpan();

                routeType = 2;

                int duration = line.getDuration();
                int distance = line.getDistance();

                AppLog.logWithTag("公交", "距离：" + distance + " 时间：" + duration);
                onRouteResult(routeType, distance, duration);

            }
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
            // Unlike the other route handlers, this one draws the route and sets routeType but
            // never calls onRouteResult.
            if (massTransitRouteResult == null || massTransitRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showToast("抱歉，未找到结果");
                return;
            }

            if (massTransitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                AppLog.log("检索地址有歧义，请重新设置");
                return;
            }

            if (massTransitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

                List<MassTransitRouteLine> lineList = massTransitRouteResult.getRouteLines();

                if (lineList.size() == 0) {
                    AppLog.log("没有路");
                    return;
                }

                baiduMap.clear();

                MassTransitOverlay overlay = new MassTransitRouteOverlay(baiduMap);
                baiduMap.setOnMarkerClickListener(overlay);
                currentOverlay = overlay;

                MassTransitRouteLine massTransitRouteLine = lineList.get(0);
                overlay.setData(massTransitRouteLine);
                overlay.setData(massTransitRouteLine);

                // Same-city plans are recorded as ordinary transit (2) and cross-city plans as 5;
                // the overlay is also told which case it draws.
                int originCity = massTransitRouteResult.getOrigin().getCityId();
                int destinationCity = massTransitRouteResult.getDestination().getCityId();

                if (originCity == destinationCity) {
                    overlay.setSameCity(true);
                    routeType = 2;
                } else {
                    overlay.setSameCity(false);
                    routeType = 5;
                }

                // The map is cleared again just before drawing, after the overlay's data and city
                // flag are set.
                baiduMap.clear();
                overlay.addToMap();
                overlay.zoomToSpan();

            }

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showToast("抱歉，未找到结果");
                return;

            }

            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                AppLog.log("检索地址有歧义，请重新设置");
                return;

            }

            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

                // Only the first driving route is drawn; routeType 1 makes startNavigation call
                // functionNotOpened instead of launching navigation.
                List<DrivingRouteLine> lineList = drivingRouteResult.getRouteLines();

                if (lineList.size() == 0) {
                    AppLog.log("没有路");
                    return;
                }

                baiduMap.clear();

                DrivingRouteLine line = lineList.get(0);

                DrivingOverlay overlay = new DrivingRouteOverlay(baiduMap);
                currentOverlay = overlay;
                baiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(line);
                overlay.addToMap();
                overlay.zoomToSpan();

                routeType = 1;

                int duration = line.getDuration();
                int distance = line.getDistance();

                AppLog.logWithTag("自驾", "距离：" + distance + " 时间：" + duration);
                onRouteResult(routeType, distance, duration);
            }

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            // The biking handler follows the walking one, except that routeType is set after
            // logging rather than right after drawing.
            if (bikingRouteResult == null || bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showToast("抱歉，未找到结果");
                return;
            }

            if (bikingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                AppLog.log("检索地址有歧义，请重新设置");
                return;

            }

            if (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {

                List<BikingRouteLine> lineList = bikingRouteResult.getRouteLines();

                if (lineList.size() == 0) {
                    AppLog.log("没有路");
                    return;
                }

                baiduMap.clear();

                BikingRouteLine line = lineList.get(0);

                BikingOverlay overlay = new BikingRouteOverlay(baiduMap);
                currentOverlay = overlay;
                baiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(line);
                overlay.addToMap();
                overlay.zoomToSpan();

                int duration = line.getDuration();
                int distance = line.getDistance();

                AppLog.logWithTag("骑行", "距离：" + distance + " 时间：" + duration);

                // Mode 3 makes startNavigation launch NavigationLauncher with mode 1.
                routeType = 3;

                onRouteResult(routeType, distance, duration);


            }

        }

    }

    /**
     * Turns a location fix into a LocationInfo. An earlier good fix is kept when a new one is
     * missing or has no city, and failure is only reported while no fix has ever been stored.
     */
    class LocationReceiver extends BDAbstractLocationListener {
        /**
         * 百度地图接口返回定位结果时调用
         *
         * @param location
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Cleared on every callback, even a failed one, so requestLocationPermission can start
            // another fix.
            locating = false;
            // A null fix with no earlier location is a hard failure and is reported to the screen.
            if (location == null && currentLocation == null) {
                AppLog.logWithTag("------", "定位监听-定位失败");
                loadingSucceed(true, "获取位置失败",true);
                return;
            }
            // A null fix after an earlier good one is ignored, keeping the previous location.
            if (location == null) {
                return;
            }
            double lat = location.getLatitude();
            double lng = location.getLongitude();

            // The coordinates are already "bd09ll" from the client options, matching the map's
            // coordinate type.
            LatLng latLng = new LatLng(lat, lng);

            String address = location.getAddrStr();
            String country = location.getCountry();
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            String street = location.getStreet();
            String desc = location.getLocationDescribe();
            List<Poi> poiList = location.getPoiList();

            // Every field is filled from this fix, including the POI list, accuracy radius and
            // device direction, before deciding whether to keep it.
            LocationInfo info = new LocationInfo();
            info.province = province;
            info.city = city;
            info.district = district;
            info.street = street;
            info.locationDescribe = desc;
            info.address = address;
            info.latLng = latLng;
            info.poiList = poiList;
            info.radius = location.getRadius();
            info.direction = location.getDirection();

            // An empty city counts as a failed fix. It is reported only when nothing is stored
            // yet; otherwise it is dropped silently.
            if (TextUtils.isEmpty(city) && currentLocation == null) {
                ToastUtil.showToast("定位失败");
                AppLog.logWithTag("------", "定位监听-定位失败");
                loadingSucceed(true, "获取位置失败",true);
                return;
            } else if (TextUtils.isEmpty(city)) {
                return;
            }

            // The old location object is replaced, not updated, so the sensor listener writes its
            // next heading into this new instance.
            currentLocation = info;

            onLocationUpdated();
        }

    }
}
