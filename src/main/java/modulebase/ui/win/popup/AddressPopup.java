/*
 * Shows one to three linked wheels (province, city, district) loaded from AreaRepository and
 * reports the chosen address on confirm. Setup starts each wheel on the repository's default
 * entry, then binds change listeners. When a higher wheel changes, its listeners rebuild the
 * wheels below it at their first item. Each step rebuilds selectedAddress through updateSelection,
 * so it reflects the deepest level last chosen. Level 1 or 2 hides the lower wheels and never
 * builds their adapters or listeners, and the null-adapter checks rely on that.
 */
package modulebase.ui.win.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mbase.R;
import modulebase.db.area.entity.AreaBean;
import modulebase.db.area.entity.CityEntity;
import modulebase.db.area.entity.ProvinceEntity;
import modulebase.db.area.table.AreaRepository;
import modulebase.ui.view.wheelview.OnWheelChangedListener;
import modulebase.ui.view.wheelview.OnWheelScrollListener;
import modulebase.ui.view.wheelview.WheelView;
import modulebase.ui.view.wheelview.adapter.AbstractWheelAdapter;

/**
 * 省市可选地址弹窗
 */
public class AddressPopup extends BasePopup implements View.OnClickListener{
    //地址选择器
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;

    //当前选择的地址
    private AreaBean selectedAddress;
    /**
     * Must be set before confirm is tapped, because onClick calls it without a null check.
     */
    private OnAddressSelectedListener listener;

    /**
     * Assigned in initLayout, which runs inside the BasePopup constructor before this class's
     * field initializers. The value survives only because this field has no initializer.
     */
    private Context context;

    /*
     *可显示省
     * 可显示省、城市
     * 可显示省、城市、区
     */
    private int level=3;

    /**
     * These initializers run after initLayout but before setup. loadAddressData assigns the same
     * values again and passes them to every adapter.
     */
    private int selectedSize=14;//选中字体大小
    private int normalSize=12;//普通字体大小

    private ProvinceAdapter provinceAdapter;//省列表
    /**
     * setCityWheel and setAreaWheel replace these adapters on every higher-level change. The city
     * and district adapters stay null when the level hides their wheel, and the listeners test for
     * that.
     */
    private CityAdapter cityAdapter;//城市列表
    private AreaAdapter areaAdapter;//区列表

    /**
     * Uses the default level 3, so all three wheels are shown.
     */
    public AddressPopup(Activity activity) {
        super(activity);
        setup();
    }

    /**
     * @param level 1 仅显示省；2 显示省、城市；3 显示省、城市、区（默认）
     */
    public AddressPopup(Activity activity,int level) {
        super(activity);
        // Set after super, which works because only setup reads it. Any value other than 1 or 2
        // behaves like 3.
        this.level=level;
        setup();
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mbase_popup_addr);

        // The activity field is set by the BasePopup constructor before it calls initLayout.
        context = activity;

        provinceWheel = (WheelView) findContentView(R.id.wv_address_province);
        cityWheel = (WheelView) findContentView(R.id.wv_address_city);
        areaWheel = (WheelView) findContentView(R.id.wv_address_area);
        findContentView(R.id.adr_option_cancel_tv).setOnClickListener(this);
        findContentView(R.id.adr_option_confirm_tv).setOnClickListener(this);
    }

    private void setup() {
        // Data loads before the listeners are bound, so the first setCurrentItem calls run with no
        // listeners attached and cannot trigger a cascade that resets the defaults.
        loadAddressData();
        bindWheelListeners();
    }

    /**
     * 加载省市区数据
     */
    private void loadAddressData() {
        selectedSize = 14;
        normalSize = 12;
        //加载省地址数据
        ProvinceEntity defaultItem = AreaRepository.findProvince("");
        String defaultProvinceId = "";
        int defaultProvincePosition = 0;
        if(defaultItem!=null) {
            defaultProvinceId = defaultItem.provinceId;
            defaultProvincePosition = defaultItem.position;
            // Each default that is found replaces selectedAddress, so when all three exist the
            // district bean is what stays selected.
            updateSelection(defaultItem,null,null);
        }
        provinceAdapter = new ProvinceAdapter(context,defaultProvincePosition,selectedSize,normalSize);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(defaultProvincePosition);

        // Level 1 returns before any city or district adapter is made, leaving cityAdapter and
        // areaAdapter null.
        if(level==1){//只需要省
            cityWheel.setVisibility(View.GONE);
            areaWheel.setVisibility(View.GONE);
            return;
        }

        //加载城市地址数据
        String defaultCityId = "";
        int defaultCityPosition = 0;
        // Looked up inside the default province, so the city wheel starts on that province's
        // default city.
        CityEntity city = AreaRepository.findCity(defaultProvinceId,"");
        if(city!=null) {
            defaultCityId = city.cityId;
            defaultCityPosition = city.position;
            updateSelection(null,city,null);
        }
        setCityWheel(defaultProvinceId, defaultCityPosition);

        if(level==2){//只需要省市
            areaWheel.setVisibility(View.GONE);
            return;
        }

        //加载区地址数据
        int defaultAreaPosition = 0;
        // The same pattern one level down: the default district is looked up inside the default
        // city id, and the wheel falls back to position 0.
        AreaBean  areaBean = AreaRepository.findDistrict(defaultCityId,"");
        if(areaBean!=null) {
            defaultAreaPosition = areaBean.position;
            updateSelection(null,null,areaBean);
        }
        setAreaWheel(defaultCityId, defaultAreaPosition);
    }

    /**
     * 设置城市地址
     */
    private void setCityWheel(String provinceId, int defaultCityPosition) {
        // A fresh adapter replaces the earlier one for each province. The listeners read the field
        // when called, so they see the new list.
        cityAdapter = new CityAdapter(context, provinceId,defaultCityPosition,selectedSize,normalSize);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(defaultCityPosition);
    }

    /**
     * 设置区地址
     */
    private void setAreaWheel(String cid,int defaultAreaPosition) {
        areaAdapter = new AreaAdapter(context,cid,defaultAreaPosition,selectedSize,normalSize);
        areaWheel.setVisibleItems(5);
        areaWheel.setViewAdapter(areaAdapter);
        areaWheel.setCurrentItem(defaultAreaPosition);
    }

    /**
     * 注册地址选择监听器
     */
    private void bindWheelListeners() {
        //选择省
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            // The new province becomes the selection. Then the city wheel is rebuilt at position 0
            // with its first city selected, and the district wheel is rebuilt for that city.
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 改变选中
                int curItem = wheel.getCurrentItem();
                //选中的省
                ProvinceEntity selectItem = provinceAdapter.items.get(curItem);
                updateSelection(selectItem, null, null);

                // Null only at level 1, where only the province is kept.
                if(cityAdapter==null){
                    return;
                }

                // 更新城市列表
                String cityCode = selectItem.provinceId;
                setCityWheel(cityCode,0);//设置新的city
                //改变数字选中样式
                String selectProvinceValue = selectItem.provinceName;
                highlightSelected(selectProvinceValue,cityAdapter);

                // 选中第一个城市
                List<CityEntity> cities = cityAdapter.items;
                // Stays empty when the province has no cities, and the district wheel below is
                // then built for that empty id.
                String areaCode = "";
                if (cities != null && cities.size() > 0) {
                    areaCode = cities.get(0).cityId;
                    CityEntity selectCity =  cities.get(0);
                    // Passing the city copies its province fields as well, so the selection keeps
                    // the province and adds the city.
                    updateSelection(null, selectCity, null);
                }

                // Null at level 2, where the cascade stops at the city.
                if(areaAdapter==null){
                    return;
                }

                // 更新区列表
                setAreaWheel(areaCode,0);
                List<AreaBean> areas = areaAdapter.items;
                //选中第一个
                if (areas.size() > 0) {
                    // If the district list is empty, this block is skipped and the selection stays
                    // at city level.
                    areaWheel.setCurrentItem(0);
                    AreaBean areaEntity  = areas.get(0);
                    updateSelection(null, null, areaEntity);

                    //改变数字选中样式
                    String selectAreaValue = areaEntity.districtName;
                    highlightSelected(selectAreaValue,areaAdapter );
                }
            }
        });
        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                //滑动时不执行
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                // When scrolling stops, the settled item's text is matched against the item views
                // to enlarge it and shrink the others.
                CharSequence value = provinceAdapter.getItemText(wheel.getCurrentItem());
                // The cast to String holds because every getItemText here returns a concatenated
                // String.
                highlightSelected((String) value,provinceAdapter);
            }
        });

        // At level 1 no city or district listeners are added.
        if(level==1){//无需添加城市选择
            return;
        }

        //选择城市
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int curItem = wheel.getCurrentItem();
                // Picks the city by wheel position from the adapter built for the currently
                // selected province.
                CityEntity cityEntity = cityAdapter.items.get(curItem);
                updateSelection(null, cityEntity, null);

                if(areaAdapter==null){
                    return;
                }

                //更新区列表
                String cityCode = cityEntity.cityId;
                // The district wheel is rebuilt at position 0 for the new city, so any earlier
                // district choice is dropped.
                setAreaWheel(cityCode,0);
                List<AreaBean> areas = areaAdapter.items;
                //选中第一个
                if (areas.size() > 0) {
                    areaWheel.setCurrentItem(0);
                    AreaBean areaEntity = areas.get(0);
                    updateSelection(null, null, areaEntity);

                    //改变数字选中样式
                    String selectAreaValue = areaEntity.districtName;
                    highlightSelected(selectAreaValue,areaAdapter);
                }
            }
        });
        cityWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                //滑动时不执行
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                CharSequence value = cityAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected((String) value,cityAdapter);
            }
        });

        if(level==2){//无需添加区选择
            return;
        }

        //选择区
        areaWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int curItem = wheel.getCurrentItem();
                AreaBean areaSelect = areaAdapter.items.get(curItem);
                // Passing only the district stores that bean object itself as the selection, not a
                // copy of it.
                updateSelection(null, null, areaSelect);

                highlightSelected(areaSelect.districtName,cityAdapter);
            }
        });
        areaWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }
            @Override
            public void onScrollingFinished(WheelView wheel) {
                CharSequence value = areaAdapter.getItemText(wheel.getCurrentItem());
                highlightSelected((String) value,areaAdapter);
            }
        });
    }

    /**
     * 更新当前已选中的地址
     */
    private void updateSelection(ProvinceEntity provinceEntity, CityEntity cityEntity, AreaBean areaEntity) {
        // Builds a new bean on every call, so levels not passed are lost unless the passed entity
        // carries them. A city brings its province id and name, but a province alone clears the
        // city and district.
        selectedAddress = new AreaBean();
        if (provinceEntity != null) {
            selectedAddress.provinceId = provinceEntity.provinceId;
            selectedAddress.provinceName  = provinceEntity.provinceName;
        }

        if (cityEntity != null) {
            selectedAddress.provinceId = cityEntity.provinceId;
            selectedAddress.provinceName  = cityEntity.provinceName;
            selectedAddress.cityId = cityEntity.cityId;
            selectedAddress.cityName= cityEntity.cityName;
        }

        if (areaEntity != null) {
            // The district bean replaces the built object outright. The province and city fields
            // reported on confirm are whatever that bean holds.
            selectedAddress = areaEntity;
        }
    }


    /**
     * 按选中值更新各条目的字体大小
     */
    public void highlightSelected(String selectedValue,AbstractWheelAdapter adapter) {
        // Compares by displayed text, so every item view whose name matches gets 14sp. For
        // example, selecting "X" among views showing X, Y and Z sets X to 14sp and Y and Z to
        // 12sp.
        ArrayList<View> arrayList = adapter.getItemViews();

        int count = arrayList.size();

        for (int i = 0; i < count; i++) {
            TextView itemView = (TextView) arrayList.get(i);
            String name = itemView.getText().toString();
            if(selectedValue.equals(name)) {
                itemView.setTextSize(14.0f);
            }else{
                itemView.setTextSize(12.0f);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id =v.getId();
        // Dismissed first. Confirm then hands over selectedAddress, which is still null if no
        // default was found at any shown level and no wheel was moved.
        dismiss();
        if(id == R.id.adr_option_cancel_tv){

        }else if(id == R.id.adr_option_confirm_tv){
            listener.onAddressSelected(selectedAddress);
        }
    }


    public void setOnAddressSelectedListener(OnAddressSelectedListener onAddressSelectedListener) {
        listener = onAddressSelectedListener;
    }


    public interface OnAddressSelectedListener {
        void onAddressSelected(AreaBean address);
    }


    private class ProvinceAdapter extends AbstractWheelAdapter{

        List<ProvinceEntity> items;

        private ProvinceAdapter(Context context,int defaultPosition,int selectedSize, int normalSize){
            super(context, R.layout.mbase_item_birth_year, 0,defaultPosition,selectedSize,normalSize);
            items = AreaRepository.loadProvinces();
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            // A null list from the repository shows as an empty wheel instead of failing.
            if(items==null)
                return 0;
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // An empty list yields empty text instead of indexing out of range.
            if(items == null || items.size()==0){
                return "";
            }

            String val = items.get(index).provinceName;

            // Concatenating with an empty string turns a null name into the text "null".
            return val+"";
        }
    }

    private class CityAdapter extends AbstractWheelAdapter {

        List<CityEntity> items;//城市地址数据

        private CityAdapter(Context context, String provinceId,int defaultPosition,int selectedSize, int normalSize){
            super(context, R.layout.mbase_item_birth_year, 0,defaultPosition,selectedSize,normalSize);
            // Cities are loaded for the given province id, so each province change reloads them
            // from the repository.
            items = AreaRepository.loadCities(provinceId);
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            if(items==null)
                return 0;
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            if(items ==null || items.size()==0){
                return "";
            }
            String val = items.get(index).cityName;

            return val+"";
        }
    }

    private class AreaAdapter extends AbstractWheelAdapter {

        List<AreaBean> items;//区地址数据

        private AreaAdapter(Context context, String cityId,int defaultPosition,int selectedSize, int normalSize){

            super(context, R.layout.mbase_item_birth_year, 0,defaultPosition,selectedSize,normalSize);
            // Districts load by city id. An empty id from a province with no cities is passed
            // through unchanged.
            items = AreaRepository.loadDistricts(cityId);
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            if(items==null)
                return 0;
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            if(items==null || items.size()==0){
                return "";
            }
            String val = items.get(index).districtName;

            return val+"";
        }
    }
}
