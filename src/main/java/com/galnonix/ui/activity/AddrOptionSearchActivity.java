/*
 * Turns typed text into address suggestions for a chosen city and posts the picked one as a
 * LocationEvent. The city comes from the caller's MapBean tagCity, or is the placeholder 定位失败 when
 * that is missing, and the user can replace it through the area popup. Each text change requests
 * suggestions, and each response replaces the list. After posting, tagType decides whether the
 * screen just finishes or opens the address-creation screen.
 */
package com.galnonix.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.list.library.view.refresh.swipe.RefreshList;
import com.galnonix.R;
import com.galnonix.ui.adapter.AddrSearchAdapter;
import com.galnonix.ui.bean.AddressItem;

import java.util.ArrayList;
import java.util.List;

import modulebase.db.area.entity.AreaBean;
import modulebase.net.appversion.AreaVersionManager;
import modulebase.ui.bean.MapBean;
import modulebase.ui.event.LocationEvent;
import modulebase.ui.keyboard.SoftKeyboardHelper;
import modulebase.ui.win.popup.AddressPopup;
import modulebase.utile.other.ActivityLauncher;

import org.greenrobot.eventbus.EventBus;

/**
 * 关键字查地址，相关地址加到列表
 */
public class AddrOptionSearchActivity extends MapActivity implements AdapterView.OnItemClickListener {

    private EditText searchEd;
    private TextView cityTv;

    private AddrSearchAdapter resultAdapter;

    private AddressPopup cityPopup;
    private AreaVersionManager areaVersionManager;
    private MapBean bean;

    /**
     * Current search city. While it equals the placeholder set in onCreate, no suggestions are
     * requested.
     */
    private String city;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmap_activity_search_address,true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "选择地址");
        searchEd= (EditText) findViewById(R.id.search_ed);
        cityTv= (TextView) findViewById(R.id.search_city_tv);
        cityTv.setOnClickListener(this);
        RefreshList lv= (RefreshList) findViewById(R.id.lv);
        resultAdapter=new AddrSearchAdapter(this);
        lv.setAdapter(resultAdapter);
        lv.setOnItemClickListener(this);
        searchEd.addTextChangedListener(new BaseSearchBar());

        bean= (MapBean) getObjectExtra("bean");
        city=bean.tagCity;
        if(city==null){
            city="定位失败";
        }
        cityTv.setText(city);
        areaVersionManager=new AreaVersionManager(this);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Checks the local area data version. onBack maps callback types 777 and 778 to the
        // loading state.
        areaVersionManager.checkAreaVersion();
    }

    @Override
    protected void onClick(int id) {
        if(id==R.id.search_city_tv){
            initLocation();
        }
    }

    @Override
    protected void onTextChanged(CharSequence key, int a, int b, int c) {
        // Suggestions need a real city, so typing does nothing until one is chosen from the popup.
        if("定位失败".equals(city)){
            return;
        }
        requestSuggestion(city,key.toString());
    }

    @Override
    protected void onSuggestionsReceived(List<SuggestionResult.SuggestionInfo> infos) {
        List<AddressItem> addressItems=new ArrayList<>();
        for (int i=0;i<infos.size();i++){
            SuggestionResult.SuggestionInfo info=infos.get(i);
            AddressItem item=new AddressItem();
            item.checked=false;
            item.name=info.key;
            item.city=info.city;
            item.district=info.district;
            // Display address made by joining city, district and key.
            item.address=info.city+"，"+info.district+","+info.key;
            LatLng pt=info.getPt();
            // Suggestions without a point are skipped, so the list can be shorter than infos.
            if(pt==null){
                continue;
            }
            item.latitude=String.valueOf(pt.latitude);
            item.longitude=String.valueOf(pt.longitude);
            addressItems.add(item);
        }
        // Replaces the list instead of appending, so it shows the most recent response.
        resultAdapter.setData(addressItems);
    }

    /**
     * Hides the keyboard and shows the city popup. The popup and its listener are created on the
     * first call and reused afterwards.
     */
    private void initLocation(){
        SoftKeyboardHelper.hideKeyboard(searchEd);
        if(cityPopup==null){
            cityPopup=new AddressPopup(this,2);
            cityPopup.setOnAddressSelectedListener(new CityChooseListener());
        }
        cityPopup.showCenter(Gravity.BOTTOM);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddressItem item=resultAdapter.getItem(position);

        LocationEvent event = new LocationEvent();
        event.type = 1;
        event.name = item.name;
        event.latitude = item.latitude;
        event.longitude = item.longitude;
        event.city=item.city;
        event.district=item.district;

        event.setTargets(new String[]{"ExpressAddrCreateActivity"});
        event.setTargets(new String[]{"PharmacysMapActivity"});
        EventBus.getDefault().post(event);

        // tagType 2 just closes this screen. Any other value, such as the 1 sent by the map
        // picker, opens the address-creation screen through startActivityClearTop.
        if(bean.tagType==2){
            finish();
        }else{
            ActivityLauncher.startActivityClearTop(application.getActivityClass("ExpressAddrCreateActivity"));
        }
    }


    @Override
    public void onBack(int type, Object returnData, String s, String servertime) {
        switch (type){
            case 777:
                loadingSucceed();
                break;
            case 778:
                loadingFailed();
                break;
        }
        // All callback types still reach the base handler, including 777 and 778 after the loading
        // state changes.
        super.onBack(type, returnData, s, servertime);
    }

    class CityChooseListener implements AddressPopup.OnAddressSelectedListener{
        @Override
        public void onAddressSelected(AreaBean area) {
            // A new city affects only later text changes; the current list is kept.
            city=area.cityName;
            cityTv.setText(""+area.cityName);
        }
    }

}
