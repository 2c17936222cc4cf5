/*
 * Shows points of interest of a chosen kind around a destination taken from the MapBean extra. One
 * second after creation, a handler message runs doRequest, which geocodes the destination.
 * onGeocoded then marks it and ends loading. Once a destination exists, each category button runs
 * searchPoi with its keyword. After the base class shows the results, the destination marker is
 * added again.
 */
package com.galnonix.ui.activity;

import android.os.Bundle;
import android.os.Message;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.poi.PoiResult;
import com.galnonix.R;

import modulebase.ui.bean.MapBean;
import modulebase.utile.other.AppLog;

public class MMapPoiActivity extends MapActivity {

    private MapBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity_poi,true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "周边");

        mapView = (MapView) findViewById(R.id.map_view);

        findViewById(R.id.map_poi_dining_rl).setOnClickListener(this);
        findViewById(R.id.map_poi_drug_rl).setOnClickListener(this);
        findViewById(R.id.map_poi_hotel_rl).setOnClickListener(this);
        findViewById(R.id.map_poi_bank_rl).setOnClickListener(this);
        findViewById(R.id.map_poi_jyz_rl).setOnClickListener(this);
        baiduMap = mapView.getMap();

        bean= (MapBean) getObjectExtra("bean");
        if(bean==null){
            AppLog.logWithTag("BaseMapActivity","需要传入位置信息");
            finish();
            return;
        }
        // The delayed message reaches handleMessage, which geocodes whatever its what value is.
        getHandler().sendEmptyMessageDelayed(1,1000);
    }

    @Override
    protected void handleMessage(Message msg) {
        doRequest();
    }

    @Override
    protected void doRequest() {
        geocode(1, bean.getTagCity(), bean.getTagAdrDetails(),null);//确定目的地
    }

    @Override
    protected void onClick(int id) {
        // Category searches need the geocoded destination, so taps before it exists are only
        // logged.
        if(destination==null){
            AppLog.logWithTag("----","获取目标地址失败");
            return;
        }
        if(id==R.id.map_poi_drug_rl){
            searchPoi("药店");
        }else if(id==R.id.map_poi_hotel_rl){
            searchPoi("酒店");
        }else if(id==R.id.map_poi_bank_rl){
            searchPoi("银行");
        }else if(id==R.id.map_poi_dining_rl){
            searchPoi("餐厅");
        }else if(id==R.id.map_poi_jyz_rl){
            searchPoi("加油站");
        }
    }

    @Override
    protected void onGeocoded() {
        showDestinationMarker();
        loadingSucceed();
    }

    @Override
    protected void showPoiResult(PoiResult res) {
        super.showPoiResult(res);
        // Adds the destination marker after the base class has drawn the results.
        addLocationMarker(destination.latLng,true);
    }
}
