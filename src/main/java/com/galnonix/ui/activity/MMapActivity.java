/*
 * Shows the route from the device location to a destination given in the MapBean extra, and offers
 * navigation. doRequest asks for location permission. onLocationUpdated then geocodes the
 * destination's city and detail, and onGeocoded fills the destination, places its marker and ends
 * loading. Route buttons call planRoute with a mode. onRouteResult shows the duration and
 * distance, toggles the navigation button and moves the zoom controls.
 */
package com.galnonix.ui.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.common.json.JsonUtil;
import com.galnonix.R;

import modulebase.ui.bean.MapBean;
import modulebase.utile.other.AppInfo;
import modulebase.utile.other.AppLog;

/**
 * 定位，显示路线信息
 */
public class MMapActivity extends MapActivity {

    private TextView navigationTv,msgTv;
    private View msgRl;
    protected MapBean mapBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity,true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "地图导航");

        mapView = (MapView) findViewById(R.id.map_view);

        msgRl= findViewById(R.id.map_msg_rl);
        msgTv= (TextView) findViewById(R.id.map_msg_tv);
        navigationTv= (TextView) findViewById(R.id.map_navigation_tv);
        navigationTv.setOnClickListener(this);

        msgRl.setVisibility(View.GONE);//先隐藏，获取路线后再显示
        findViewById(R.id.map_trip_small_car_rl).setOnClickListener(this);
        findViewById(R.id.map_trip_big_car_rl).setOnClickListener(this);
        findViewById(R.id.map_trip_bike_rl).setOnClickListener(this);
        findViewById(R.id.map_trip_walk_rl).setOnClickListener(this);

        baiduMap = mapView.getMap();

        mapBean= (MapBean) getObjectExtra("bean");
        // Without a bean there is no destination, so the screen closes before any request is made.
        if(mapBean==null){
            AppLog.logWithTag("BaseMapActivity","需要传入位置信息");
            finish();
            return;
        }

        doRequest();
    }

    @Override
    protected void doRequest() {
        requestLocationPermission();
    }

    @Override
    protected void onClick(int id) {
        AppLog.logWithTag("目的地",JsonUtil.toJson(destination));
        AppLog.logWithTag("我的位置",JsonUtil.toJson(currentLocation));
        // Mode codes passed to planRoute follow the button ids: 1 small car, 2 big car, 3 bike, 4
        // walk.
        if(id==R.id.map_trip_small_car_rl){
            planRoute(1);
        }else if(id==R.id.map_trip_big_car_rl){
            planRoute(2);
        }else if(id==R.id.map_trip_bike_rl){
            planRoute(3);
        }else if(id==R.id.map_trip_walk_rl){
            planRoute(4);
        }else if(id==R.id.map_navigation_tv){
            startNavigation();
        }
    }

    @Override
    protected void onLocationUpdated() {
        geocode(1, mapBean.getTagCity(), mapBean.getTagAdrDetails(),null);//确定目的地
    }

    @Override
    protected void onGeocoded() {
        destination.addressDetail=mapBean.tagAdrDetails;
        destination.city=mapBean.tagCity;
        showDestinationMarker();
        loadingSucceed();
    }

    @Override
    protected void onRouteResult(int type, int km, int minter) {
        // The navigation button is hidden only for mode 2.
        switch (type){
            case 1:
                navigationTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                navigationTv.setVisibility(View.GONE);
                break;
            case 3:
                navigationTv.setVisibility(View.VISIBLE);
                break;
            case 4:
                navigationTv.setVisibility(View.VISIBLE);
                break;
        }

        // Keeps two decimals of km/1000 by truncating. For example, 12345 becomes 1234 and is
        // shown as 12.34 公里.
        km=(int)((double)km/1000*100);
        msgRl.setVisibility(View.VISIBLE);
        msgTv.setText(formatDuration(minter)+"    "+(double)km/100+"公里");

        //设置缩放控件的位置
        Point point=new Point();
        // Places the zoom controls 45 dp from the right edge and 170 dp from the bottom of the map
        // view.
        point.set((int) (mapView.getWidth()-AppInfo.getInstance().dpToPx(45)), (int) (mapView.getHeight()-AppInfo.getInstance().dpToPx(170)));
        mapView.setZoomControlsPosition(point);
    }

    /**
     * Splits a count of seconds into days, hours and minutes, dropping leftover seconds and any
     * zero parts. For example, 3725 gives s 5, m 2 and h 1, so the result is 1小时2分钟. Any value
     * under 60 gives the fallback 1分钟.
     */
    private String formatDuration(int minte){
        int s=minte%60;//秒
        minte=minte/60;
        int m=minte%60;//分钟
        minte=minte/60;
        int h=minte%24;//小时
        int d=minte/24;
        String result="";
        if(d>0){
            result+=d+"天";
        }
        if(h>0){
            result+=h+"小时";
        }
        if(m>0){
            result+=m+"分钟";
        }
        if(TextUtils.isEmpty(result)){
            result="1分钟";
        }
        return result;
    }

}
