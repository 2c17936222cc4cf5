/*
 * Lets the user pick an area in two steps: cities on the left and the areas of the marked city on
 * the right. setAddresses fills both lists, and a city tap swaps the area list. An area tap stores
 * the area's id and name, notifies OnAddressChangeListener and dismisses, and the caller then
 * reads getAreaId and getAreaName. The list views are found in initLayout, so setAddresses depends
 * on it having run.
 */
package dranodor.ui.popup.address;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import modulebase.ui.win.popup.BasePopup;
import dranodor.R;
import dranodor.net.res.family.MecAddrAreaRes;
import dranodor.net.res.family.MecAddressRes;
import dranodor.ui.option.address.AreaAdapter;
import dranodor.ui.option.address.CityAdapter;

public class AddressPopup extends BasePopup implements View.OnClickListener {

    private ListView cityListView, areaListView;

    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    /**
     * Both stay null until an area is tapped; after that they hold the last tapped area.
     */
    private String selectedAreaId;
    private String selectedAreaName;

    public OnAddressChangeListener listener;

    public interface OnAddressChangeListener {
        void onAddressChanged();
    }

    public void setOnAddressChangeListener(OnAddressChangeListener listener) {
        this.listener = listener;
    }

    public AddressPopup(Activity mActivity) {
        super(mActivity);
        this.activity = mActivity;
    }

    /**
     * Adapters are built only on the first call; later calls find them set and leave both lists as
     * they were. The area list starts with the first city's areas, so the list passed in needs at
     * least one city.
     */
    public void setAddresses(List<MecAddressRes> datas) {
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter();
            cityAdapter.setData(datas);
            cityListView.setAdapter(cityAdapter);
        }
        if (areaAdapter == null) {
            areaAdapter = new AreaAdapter();
            areaListView.setAdapter(areaAdapter);
            areaAdapter.setData(cityAdapter.getItem(0).subSysArea);
        }
    }

    @Override
    protected void initLayout() {
        inflateContent(R.layout.mdoc_popup_mechanis_address);
        initListeners();
    }

    private void initListeners() {
        findContentView(R.id.ll).setOnClickListener(this);
        cityListView = (ListView) findContentView(R.id.city_lv);
        areaListView = (ListView) findContentView(R.id.area_lv);
        cityListView.setOnItemClickListener(new CityClickListener());
        areaListView.setOnItemClickListener(new AreaClickListener());
    }

    @Override
    public void onClick(View v) {
        // A click on the ll background closes the popup; the click is passed on to the base
        // handler in every case.
        if (v.getId() == R.id.ll) {
            dismiss();
        }
        super.onClick(v);
    }

    public String getAreaId() {
        return selectedAreaId;
    }

    public String getAreaName() {
        return selectedAreaName;
    }

    @Override
    public void setAnimationStyle(int anim) {
    }

    class CityClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks the tapped city and shows its areas; the stored area id and name stay as they
            // were until an area is tapped.
            cityAdapter.setSelectedPosition(position);
            List<MecAddrAreaRes> list = cityAdapter.getItem(position).subSysArea;
            areaAdapter.setData(list);
        }
    }

    class AreaClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedAreaId = areaAdapter.getItem(position).id;
            selectedAreaName = areaAdapter.getItem(position).areaName;
            areaAdapter.setSelectedPosition(position);
            // After a pick, the city mark returns to row 0 while the area mark stays on the tapped
            // row.
            cityAdapter.setSelectedPosition(0);
            // setOnAddressChangeListener must have been called first. The listener can read the
            // result through getAreaId and getAreaName.
            listener.onAddressChanged();
            dismiss();
        }
    }

}
