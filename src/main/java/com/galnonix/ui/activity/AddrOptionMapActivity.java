/*
 * Lets the user pick an address by dragging the map under a fixed pin, lists points of interest
 * around the pin's tip, and posts the chosen one as a LocationEvent. When the device location
 * arrives, and after each tap on the locate button, a delayed handler message runs a nearby search
 * that replaces the list. Touching the map raises the pin. When the map stops, either the status
 * listener's finish callback or the handler's 500 ms idle check drops the pin and starts a new
 * replacing search. The searching flag keeps a second search from starting while one is running,
 * and results are appended unless replaceResults is set.
 */
package com.galnonix.ui.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.galnonix.R;
import com.galnonix.ui.adapter.AddrOptionAdapter;
import com.galnonix.ui.bean.AddressItem;
import com.galnonix.ui.view.MapLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.bean.MapBean;
import modulebase.ui.event.LocationEvent;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.AppLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 地址选择地图
 * 1.定位
 * 2.拖动地图定位
 * 3.选址列表
 */
public class AddrOptionMapActivity extends MapActivity implements AdapterView.OnItemClickListener {

    private MapLayout mapLayout;
    private AddrOptionAdapter resultAdapter;
    private TextView cityTv;
    private ImageView locateBtn,pinIv,pinTopIv;

    /**
     * Pin tip in screen pixels, measured on the first touch or search. Zero means not measured yet.
     */
    private float pinY,pinX;
    /**
     * Resting top margin of pinTopIv, read from the layout on the first touch. dropPinAndSearch
     * restores it, and initSuggestionSearch raises the view 60 px above it.
     */
    private int pinTopMargin;

    /**
     * Keyword of the latest searchAround call, stored even when the request is then skipped.
     */
    private String keyword;

    /**
     * true：搜索结果替换现有数据
     * false：搜索结果追加到现有数据末尾
     */
    private boolean replaceResults;

    /**
     * City from the latest device location; it is shown in cityTv and passed to the search screen
     * as tagCity.
     */
    private String city;

    /**
     * Set when a nearby search is sent and cleared by both result callbacks; while it is set,
     * searchAround drops new requests.
     */
    private boolean searching;
    /**
     * Time in ms of the last touch-down or map move. 0 means no drop is pending, so a queued idle
     * check does nothing.
     */
    private long lastMoveTime;

    /**
     * Handler codes: the first runs initLocation, and the second polls whether the map has been
     * still for 500 ms.
     */
    private static final int MSG_REPLACE_RESUTL=100;
    private static final int MSG_CHECK_MAP_IDLE=101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity_addr_option_map,true);
        setBarColor();
        setBarTvText(1, "选择地址");

        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        pinIv = (ImageView) findViewById(R.id.map_tag_iv);
        pinTopIv= (ImageView) findViewById(R.id.map_tag_top_iv);
        cityTv= (TextView) findViewById(R.id.addr_city_tv);
        locateBtn= (ImageView) findViewById(R.id.map_me_location_iv);
        // Stays hidden until onLocationUpdated shows it, so the locate action is not offered
        // before the first location update.
        locateBtn.setVisibility(View.GONE);
        locateBtn.setOnClickListener(this);
        findViewById(R.id.addr_search_ll).setOnClickListener(this);

        mapLayout= (MapLayout) findViewById(R.id.map_layout);
        mapLayout.init();

        ListView lv= (ListView) findViewById(R.id.addres_lv);
        lv.setOnItemClickListener(this);
        resultAdapter=new AddrOptionAdapter();
        lv.setAdapter(resultAdapter);

        baiduMap.setOnMapStatusChangeListener(new MapStatusListener());
        baiduMap.setOnMapTouchListener(new MapTouchListener());



        getHandler();
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The location flow started here ends in onLocationUpdated, which fills city and schedules
        // the first search.
        requestLocationPermission();
    }

    @Override
    public void onBackPressed() {
        // When MapLayout reports that it handled the press, the activity stays open.
        if (mapLayout.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onLocationUpdated() {
        locateBtn.setVisibility(View.VISIBLE);
        loadingSucceed();
        updateMyLocation();

        city=currentLocation.city;
        cityTv.setText(city);

        // Searches one second later through MSG_REPLACE_RESUTL. initLocation sets replaceResults,
        // so the list is rebuilt around the pin instead of appended to.
        getHandler().sendEmptyMessageDelayed(MSG_REPLACE_RESUTL,1000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressItem addressItem=resultAdapter.getItem(position);
        //事件通知创建地址
        LocationEvent event = new LocationEvent();
        event.type = 1;
        event.latitude = addressItem.latitude;
        event.longitude = addressItem.longitude;

        // Province comes from the device location, while city, district and name come from the
        // picked item.
        event.province=currentLocation.province;
        event.city=addressItem.city;
        event.district=addressItem.district;
        event.name=addressItem.name;
        // Only the address-creation screen is named as the receiver, and this screen closes right
        // after posting.
        event.setTargets(new String[]{"ExpressAddrCreateActivity"});
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    protected void onClick(int id) {
        if(id==R.id.addr_search_ll){
            MapBean bean=new MapBean();
            // tagType 1 makes the search screen open the address-creation screen instead of just
            // finishing.
            bean.tagType=1;
            bean.tagCity=city;
            ActivityLauncher.startActivity(AddrOptionSearchActivity.class,bean);
        }else if(id==R.id.map_me_location_iv){
            moveToCurrentLocation();
            // Same delayed replacing search as after the first location update.
            getHandler().sendEmptyMessageDelayed(MSG_REPLACE_RESUTL,1000);
        }
    }

    @Override
    protected void showSearchError(int error) {
        AppLog.log("搜索失败");
        // Clearing the flag lets the next searchAround go through; the list is left unchanged.
        searching=false;
    }

    @Override
    protected void showPoiResult(PoiResult res) {
        searching=false;
        List<PoiInfo> poiInfos = res.getAllPoi();
        AppLog.log("搜索成功"+poiInfos.size());
        List<AddressItem> addrs=new ArrayList<>();
        for (int i=0;i<poiInfos.size();i++){
            PoiInfo poiInfo=poiInfos.get(i);
            AddressItem addrItem=new AddressItem();
            addrItem.checked=false;
            addrItem.name=poiInfo.name;
            addrItem.district=poiInfo.area;//区
            addrItem.city=poiInfo.city;//市
            addrItem.address=poiInfo.address;//详细地址
            LatLng addrLatlng= poiInfo.getLocation();
            // POIs without a location are skipped, so the list may hold fewer rows than getAllPoi
            // returned.
            if(addrLatlng==null){
                continue;
            }
            addrItem.latitude=String.valueOf(addrLatlng.latitude);
            addrItem.longitude=String.valueOf(addrLatlng.longitude);
            addrs.add(addrItem);
        }

        // A replacing result consumes the flag, so results that come later are appended.
        if(replaceResults){
            replaceResults=false;
            resultAdapter.setData(addrs);
        }else{
            resultAdapter.addData(addrs);
        }
    }

    /**
     * Ends a drag by restoring pinTopIv to pinTopMargin and clearing lastMoveTime, so any queued
     * idle check exits. It then starts a replacing search. If a search is still out, the searching
     * flag blocks the new request.
     */
    private void dropPinAndSearch(){
        //反弹到中间
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin=pinTopMargin;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pinTopIv.setLayoutParams(params);

        lastMoveTime=0;
        initLocation();//开始搜索
    }

    /**
     * Converts the pin tip's screen point to map coordinates and searches nearby with the given
     * keyword. It returns without searching if the activity is destroyed, the map has no
     * projection, the point can't be converted, or a search is already in flight.
     */
    private void searchAround(String type){
        AppLog.log("搜索");
        if(destroyed){return;}
        keyword=type;
        Projection pro=baiduMap.getProjection();
        if(pro==null){
            return;
        }

        Point p=new Point();//像素点坐标
        // Measure the pin tip here too, so a search before the first touch still uses the pin.
        if(pinY==0){
            // Example: a pin with top 300 and height 80 gives a tip at y 380, and pinX is the
            // pin's horizontal middle.
            pinY=pinIv.getTop()+pinIv.getHeight();
        }
        if(pinX==0){
            pinX=pinIv.getLeft()+pinIv.getWidth()/2;
        }
        p.x=(int)pinX;
        p.y=(int)pinY;
        LatLng poinLatlng=pro.fromScreenLocation(p);
        if(poinLatlng==null){return;}
        // The busy check comes after the conversion, so the flag is set only when a request is
        // actually sent.
        if(searching){return;}
        searching=true;
        searchPoiNearby(poinLatlng,type);
    }

    /**
     * Starts a replacing search with several keywords joined by $. replaceResults is set before
     * searchAround, so it still applies to the next result even if this request is skipped while
     * another is in flight.
     */
    private void initLocation(){
        replaceResults=true;
        String keyword="小区$写字楼$学校$医院";
        searchAround(keyword);
    }

    /**
     * Runs on touch-down. It measures the pin tip and pinTopIv's resting margin once, then lays
     * pinTopIv out 60 px higher. For example, a resting margin of 200 gives topMargin 140 until
     * dropPinAndSearch runs.
     */
    private void initSuggestionSearch(){
        if(pinY==0){
            pinY=pinIv.getTop()+pinIv.getHeight();
        }
        if(pinX==0){
            pinX=pinIv.getLeft()+pinIv.getWidth()/2;
        }
        if(pinTopMargin==0){
            pinTopMargin=pinTopIv.getTop();
        }
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin=pinTopMargin-60;
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pinTopIv.setLayoutParams(params);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what){
            case MSG_REPLACE_RESUTL:
                initLocation();
                break;
            case MSG_CHECK_MAP_IDLE:
                long nowTime=System.currentTimeMillis();
                // 0 means a drop already happened, for example through onMapStatusChangeFinish, so
                // polling stops.
                if(lastMoveTime==0){
                    return;
                }
                // Example: a last move at t=1000 checked at t=1600 gives 600 ≥ 500, so the pin
                // drops. Checked at t=1300 it gives 300, so another check is queued 500 ms later.
                if(nowTime-lastMoveTime>=500){//如果0.5s内未发生移动
                    dropPinAndSearch();
                }else{
                    getHandler().sendEmptyMessageDelayed(MSG_CHECK_MAP_IDLE,500);
                }
                break;
        }
    }

    @Override
    protected int getSearchRadius() {
        return 600;
    }

    class MapTouchListener implements BaiduMap.OnMapTouchListener{
        @Override
        public void onTouch(MotionEvent motionEvent) {
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    initSuggestionSearch();
                    lastMoveTime = System.currentTimeMillis();
                    // A new touch cancels any idle check still pending from an earlier release.
                    getHandler().removeMessages(MSG_CHECK_MAP_IDLE);
                    break;
                case MotionEvent.ACTION_UP:
                    // Starts idle polling 500 ms after the finger lifts. Later map moves keep
                    // pushing lastMoveTime forward.
                    getHandler().sendEmptyMessageDelayed(MSG_CHECK_MAP_IDLE,500);
                    break;
            }
        }
    }

    //地图移动时，检查以下，最后一次移动的时间，与当前时间，是否大于500毫秒，来判断是否停止移动，否，再次延迟初始化位置
    class MapStatusListener implements BaiduMap.OnMapStatusChangeListener{

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            AppLog.log("onMapStatusChangeStart1");
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            AppLog.log("onMapStatusChangeStart2");
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            AppLog.log("onMapStatusChange3");
            // Each status change refreshes lastMoveTime, so the idle check keeps waiting while the
            // map is still moving.
            lastMoveTime=System.currentTimeMillis();//地图移动时间
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Drops the pin as soon as the map reports the change finished, without waiting for
            // the idle poll.
            dropPinAndSearch();
        }
    }

}
