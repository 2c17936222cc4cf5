/*
 * Map screen for choosing where to pick up a prescription: nearby pharmacies when the take type is
 * SELF, and nearby hospitals otherwise. Once location permission is granted and the base
 * MapActivity reports a location, PharmacyListTask loads the nearby list. A LocationEvent of type
 * 1 aimed at this class moves the map there and reloads the list. Tapping a row loads that place's
 * details. For CHINESE_RECIPE, a ChineseRecipeRequest is sent first, and the popup waits for a
 * non-empty string from the 6300 reply. Agreeing in the popup opens a confirm dialog, whose second
 * button submits the self-take order. A successful submit opens the prescription details and posts
 * a refresh event to MePrescriptionFragment. All server replies arrive through onBack by backType.
 */
package evnelia.ui.activity.pharmacy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galnonix.ui.activity.AddrOptionSearchActivity;
import com.galnonix.ui.activity.MapActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import evnelia.R;
import evnelia.net.pharmacy.PharmacyDetailsTask;
import evnelia.net.pharmacy.PharmacyListTask;
import evnelia.net.pharmacy.PharmacySelftakeTask;
import evnelia.net.request.prescription.ChineseRecipeRequest;
import evnelia.net.res.pharmacy.PharmacyDetailsVo;
import evnelia.net.res.prescriptions.RecipeOrderRes;
import evnelia.net.res.prescriptions.SysHos;
import evnelia.ui.activity.prescription.me.MePreDetailsActivity;
import evnelia.ui.pharmacy.PharmacyAdapter;
import evnelia.ui.consult.MePrescriptionFragment;
import evnelia.ui.event.PrescriptionRefreshEvent;
import evnelia.ui.view.popup.PharmacyDetailsPopup;

import modulebase.ui.bean.MapBean;
import modulebase.ui.event.LocationEvent;
import modulebase.ui.win.dialog.ConfirmDialog;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ToastUtil;

/**
 * 医院地图
 */
public class PharmacysMapActivity extends MapActivity implements AdapterView.OnItemClickListener {

    private EditText searchEdit;//地点输入
    private ImageView locationButton;
    private PharmacyAdapter pharmacyAdapter;
    private PharmacyListTask nearbyRequest;
    private PharmacyDetailsPopup takeDrugPopup;
    private PharmacyDetailsTask selectHospitalRequest;
    private String distance;
    private PharmacyDetailsVo pharmacyDetails;
    private PharmacySelftakeTask submitOrderRequest;
    private ChineseRecipeRequest chineseRecipeRequest;
    private String takeCode;
    private ConfirmDialog confirmDialog;
    private String hosId;
    /**
     * This is boxed so the popup's choice passes unchanged to setSelftakeParams; it stays null
     * until the popup calls onSelect.
     */
    private Boolean agreed;
    private String takeType;
    private String recipeType;
    /**
     * Once the base openLocationSettings() returns true, later permission checks skip it, so the
     * settings prompt is not repeated on every restart.
     */
    private boolean locationAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnelia_activity_pharmacys_map, true);

        setBarColor();
        setBarBack();

        initViews();
        initSuggestionSearch();

        // Registration happens only once, and onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initSuggestionSearch() {
        this.recipeType = getStringExtra("arg1");
        this.takeType = getStringExtra("arg2");
        // This is an exact, case-sensitive match on "SELF"; any other value, null included, gives
        // the hospital wording.
        if (TextUtils.equals("SELF", takeType)) {
            setBarTvText(1, "附近药店");
            searchEdit.setHint("搜索附近药店");
        } else {
            searchEdit.setHint("搜索附近医院");
            setBarTvText(1, "附近医院");
        }
    }

    private void initViews() {
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        searchEdit = (EditText) findViewById(R.id.search_ed);
        locationButton = (ImageView) findViewById(R.id.map_me_location_iv);
        // The button stays hidden until the first location fix, when onLocationUpdated shows it.
        locationButton.setVisibility(View.GONE);
        locationButton.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.pharmacy_lv);
        listView.setOnItemClickListener(this);
        pharmacyAdapter = new PharmacyAdapter();
        listView.setAdapter(pharmacyAdapter);
        findViewById(R.id.con_search_ll).setOnClickListener(this);
        checkLocationPermission();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Checking again on restart picks up a permission granted in system settings while the
        // screen was in the background.
        checkLocationPermission();
    }

    private void checkLocationPermission() {
        // Only fine location is checked.
        boolean gotLocationPermission = PermissionHelper.getInstance().hasPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
        if (gotLocationPermission) {
            openLocationSettings(this);
            doRequest();
        } else {
            // Without permission, only the helper's dialog is shown and no location or list
            // request is sent.
            PermissionHelper.getInstance().showPermissionDialog(1, activity, "您需要手动去授权，无此权限，无法进行实时定位");
        }
    }

    /**
     * 打开定位开关
     */
    private void openLocationSettings(Context context) {
        if (!locationAsked) {
            locationAsked = openLocationSettings();
        }
    }

    @Override
    protected void doRequest() {
        requestLocationPermission();
    }

    @Override
    protected void onLocationUpdated() {
        locationButton.setVisibility(View.VISIBLE);
        loadingSucceed();
        updateMyLocation();
        // The list is requested with the current fix's latitude and longitude as decimal strings.
        requestNearby(String.valueOf(currentLocation.latLng.latitude), String.valueOf(currentLocation.latLng.longitude));
    }

    private void requestNearby(String latitude, String longitude) {
        if (nearbyRequest == null) {
            nearbyRequest = new PharmacyListTask(this);
        }
        nearbyRequest.setLocationAndType(latitude, longitude, takeType);
        nearbyRequest.request();
    }

    @Override
    protected void onClick(int id) {
        if (id == com.galnonix.R.id.map_me_location_iv) {
            moveToCurrentLocation();
            getHandler().sendEmptyMessageDelayed(100, 1000);
        } else if (id == R.id.con_search_ll) {//搜索地点
            MapBean mapBean = new MapBean();
            mapBean.tagType = 2;
            // The search screen gets search type 2 and the city of the current fix.
            mapBean.tagCity = currentLocation.city;
            ActivityLauncher.startActivity(AddrOptionSearchActivity.class, mapBean);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SysHos sysHos = pharmacyAdapter.getItem(position);
        selectHospital(sysHos);
    }

    private void selectHospital(SysHos sysHos) {
        if (selectHospitalRequest == null) {
            selectHospitalRequest = new PharmacyDetailsTask(this);
        }
        // hosId and distance are kept for the later submit and popup, and the order id comes from
        // the "arg0" extra.
        this.hosId = sysHos.id;
        this.distance = sysHos.getDistances();
        selectHospitalRequest.setOrderAndTakeHosId(getStringExtra("arg0"), hosId);
        selectHospitalRequest.request();
        dialogShow();
    }

    @Override
    public void onBack(int backType, Object data, String error, String tag) {
        dialogDismiss();
        switch (backType) {

            case 100://附近医院
                List<SysHos> api = (List<SysHos>) data;
                loadingSucceed();
                pharmacyAdapter.setData(api);
                break;

            case 101://附近医院
                ToastUtil.showToast(error);
                loadingFailed();
                break;

            case 103://选择医院
                // The details are stored before handleDetailsLoaded, because showPopup and
                // initLocation both read pharmacyDetails.
                pharmacyDetails = (PharmacyDetailsVo) data;
                handleDetailsLoaded();
                break;

            case 104://选择医院
                ToastUtil.showToast(error);
                break;

            case 106://处方单提交到医院
                // On a successful submit, the popup closes, the new order's details open, and an
                // event with refreshType 1 is posted to MePrescriptionFragment.
                takeDrugPopup.dismiss();
                RecipeOrderRes recipeOrderRes = (RecipeOrderRes) data;
                ActivityLauncher.startActivity(MePreDetailsActivity.class, new String[]{recipeOrderRes.id});
                PrescriptionRefreshEvent event = new PrescriptionRefreshEvent();
                event.refreshType = 1;
                event.setTargets(MePrescriptionFragment.class);
                EventBus.getDefault().post(event);
                break;

            case 107://处方单提交到医院
                ToastUtil.showToast(error);
                break;

            case 6300:
                takeCode = (String) data;
                // An empty take code shows nothing, so no popup appears for that row.
                if (!TextUtils.isEmpty(takeCode)) {
                    showPopup();
                }
                break;

            case 6301:
                ToastUtil.showToast(error);
                break;
        }
        super.onBack(backType, data, error, tag);
    }

    @Override
    public void onDialogBack(int type, int value, String... keys) {
        // Value 2 comes from the dialog's second button, "确定"; any other value does nothing here.
        if (value == 2) {
            submitOrder();
        }
    }

    public void initLocation() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setButtons("取消", "确定");
            confirmDialog.setOnDialogBackListener(this);
        }
        if (TextUtils.equals("SELF", takeType)) {
            // pharmacyDetails holds the last loaded details, so the confirm text names the place
            // tapped most recently.
            confirmDialog.setContent("确定到" + pharmacyDetails.takeHosInfo.hosName + "取药？", "前往药店取药时，请务必携带患者身份证或医保卡，药店价格与平台价格可能存在差异，望知悉");
        } else {
            confirmDialog.setContent("确定到院取药？", "前往医院药房取药时，请务必携带患者身份证或医保卡");
        }
        confirmDialog.show();
    }

    private void submitOrder() {
        if (submitOrderRequest == null) {
            submitOrderRequest = new PharmacySelftakeTask(this);
        }
        // The submit reuses the last tapped hosId and the agreed flag from the popup.
        submitOrderRequest.setSelftakeParams(getStringExtra("arg0"), hosId, agreed);
        submitOrderRequest.request();
        dialogShow();
    }

    private void handleDetailsLoaded() {
        if ("CHINESE_RECIPE".equals(recipeType)) {
            // A new request is built on every call rather than reused.
            chineseRecipeRequest = new ChineseRecipeRequest(this);
            chineseRecipeRequest.request();
        } else {
            showPopup();
        }
    }

    private void showPopup() {
        if (takeDrugPopup == null) {
            // The popup is built once, with the take type known at that moment, and reused for
            // later rows.
            takeDrugPopup = new PharmacyDetailsPopup(this, takeType);
            takeDrugPopup.setListener(new ConfirmListener());
        }
        // Only WESTERN_RECIPE uses the plain details view. Every other type, CHINESE_RECIPE
        // included, shows fees with takeCode, which stays null until a 6300 reply sets it.
        if ("WESTERN_RECIPE".equals(recipeType)) {
            takeDrugPopup.showDetails(pharmacyDetails, recipeType, distance);
        } else {
            takeDrugPopup.showDetailsWithFee(pharmacyDetails, recipeType, distance, takeCode);
        }
        takeDrugPopup.showCenter(Gravity.BOTTOM);
    }

    class ConfirmListener implements PharmacyDetailsPopup.PharmacyDetailsListener {

        @Override
        public void onSelect(Boolean isAgreed) {
            // The flag is stored before the dialog opens, so submitOrder sends the choice made in
            // the popup.
            agreed = isAgreed;
            initLocation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(LocationEvent event) {
        // Events aimed at other classes are ignored, and only type 1 is acted on.
        if (!event.isTarget(this.getClass().getName())) return;
        if (event.type == 1) {
            requestNearby(event.latitude, event.longitude);
            // Double.parseDouble throws on a latitude or longitude string that is not a number.
            moveToLocation(new LatLng(Double.parseDouble(event.latitude), Double.parseDouble(event.longitude)));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
