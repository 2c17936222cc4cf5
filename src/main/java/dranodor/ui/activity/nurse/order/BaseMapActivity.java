/*
 * Base activity for screens that show one point on a Baidu map. onCreate initializes the map SDK.
 * A subclass then assigns mapView from its layout and calls initMap, which loads the marker icons
 * and takes baiduMap from the view. Only after that can showLocation center the map and add an
 * animated marker. The lifecycle overrides forward resume, pause and destroy to mapView, and on
 * destroy the three icon bitmaps are recycled.
 */
package dranodor.ui.activity.nurse.order;

import android.os.Bundle;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

import modulebase.ui.base.BaseActivity;
import modulebase.utile.other.AppLog;

import dranodor.R;

/**
 * 描述:适用于定位
 *
 */
public class BaseMapActivity extends BaseActivity {

    protected MapView mapView;
    protected BaiduMap baiduMap;

    /**
     * 标记图标
     */
    protected BitmapDescriptor iconStart;
    protected BitmapDescriptor iconMiddle;
    protected BitmapDescriptor iconEnd;
    protected ArrayList<BitmapDescriptor> markerIcons = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 初始化地图
        SDKInitializer.initialize(getApplicationContext());
    }

    /**
     * Precondition: mapView must already be assigned, because it is used here without a null
     * check.
     */
    public void initMap() {

        // 加载标记图标
        loadMarkerIcons();
        // 获取地图
        baiduMap = mapView.getMap();
        mapView.showZoomControls(true);
    }

    /**
     * 显示定位
     *
     * @param latitude  坐标
     * @param longitude 坐标
     */
    protected void showLocation(double latitude, double longitude) {

        //设置中心点
        LatLng location = new LatLng(latitude, longitude);
        AppLog.logWithTag("latitude", latitude);
        AppLog.logWithTag("longitude", longitude);
        //定义地图状态
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(location).zoom(17.0f);
        // baiduMap is null until initMap has run, so showLocation must come after it.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // 初始化标记Marker
        MarkerOptions option = new MarkerOptions();
        // The marker cycles through the three frames in markerIcons (bg1, bg2, bg1) with a period
        // of 60. Each call adds a new overlay, and earlier markers stay on the map.
        option.position(location).icons(markerIcons).period(60);
        baiduMap.addOverlay(option);
        //启用个性化地图
        mapView.setMapCustomEnable(true);
    }

    /**
     * 加载标记图标
     */
    private void loadMarkerIcons() {

        iconStart = BitmapDescriptorFactory.fromResource(R.drawable.mdoc_nurse_positioning_bg1);
        iconMiddle = BitmapDescriptorFactory.fromResource(R.drawable.mdoc_nurse_positioning_bg2);
        iconEnd = BitmapDescriptorFactory.fromResource(R.drawable.mdoc_nurse_positioning_bg1);

        markerIcons.add(iconStart);
        markerIcons.add(iconMiddle);
        markerIcons.add(iconEnd);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // mapView is null until a subclass assigns it, hence the check in each lifecycle method.
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {

            //关闭个性化地图
            mapView.setMapCustomEnable(false);
            mapView.onDestroy();
        }
        // The descriptors are recycled and then removed from markerIcons, which still referenced
        // them.
        if (iconStart != null)
            iconStart.recycle();
        if (iconMiddle != null)
            iconMiddle.recycle();
        if (iconEnd != null)
            iconEnd.recycle();
        if (markerIcons != null)
            markerIcons.clear();
    }
}
