/*
 * Shows one health organization's details, fetched by the id passed as the "arg0" extra, and turns
 * taps on its phone and address into a dial and a navigation chooser. onCreate binds the views,
 * builds the OrganizationDetailNet request and calls doRequest. The response comes back through
 * onBack, which stores the OrganizationVo in the organization field and fills the views. Tapping
 * the address uses an existing currentLocation at once; otherwise, once fine-location permission
 * is held, it creates a MapView and calls requestLocationPermission. onLocationUpdated builds
 * MapNavigationParams only when both currentLocation and organization are set.
 */
package veltera.ui.activity.organiztion;

import android.Manifest;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.galnonix.ui.activity.MapActivity;
import com.galnonix.ui.model.MapNavigationParams;

import veltera.R;
import veltera.net.organization.OrganizationDetailNet;
import veltera.net.res.organization.OrganizationVo;

import modulebase.utile.image.ImageLoader;
import modulebase.utile.other.ActivityLauncher;
import modulebase.utile.other.PermissionHelper;
import modulebase.utile.other.ToastUtil;

//健康机构详情
public class HealthyOrganizationDetailsActivity extends MapActivity {
    private ImageView hosImage;//机构图片
    private TextView hosName, hosLevel, hosMobile, hosAddress, appointmentTime, hosIntroduce;
    private OrganizationDetailNet detailsRequest;
    /**
     * Null until the detail response arrives; initSuggestionSearch and onLocationUpdated both
     * check it, so an address tap before loading shows no navigation chooser.
     */
    private OrganizationVo organization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initLocation, because the findViewById calls there resolve against this
        // layout.
        setContentView(R.layout.veltera_activity_organization_details, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "机构详情");
        initLocation();
        detailsRequest = new OrganizationDetailNet(this);
        // The organization id must be set on the request before doRequest sends it.
        String hosId = getStringExtra("arg0");
        detailsRequest.setOrgId(hosId);
        doRequest();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        // super.doRequest runs first, then the detail request, whose result is delivered to
        // onBack.
        detailsRequest.request();
    }

    /**
     * Despite its name, this only binds the detail views and registers the phone and address views
     * as click targets routed to onClick(int).
     */
    private void initLocation() {
        hosImage = findViewById(R.id.organization_details_hos_iv);
        hosName = findViewById(R.id.organization_details_hos_name_tv);
        hosLevel = findViewById(R.id.organization_details_hos_level_tv);
        hosMobile = findViewById(R.id.organization_details_hos_mobile_tv);
        hosAddress = findViewById(R.id.organization_details_hos_address_tv);
        appointmentTime = findViewById(R.id.organization_details_appointment_time_tv);
        hosIntroduce = findViewById(R.id.organization_details_hos_introduce_tv);

        findViewById(R.id.organization_details_hos_mobile_tv).setOnClickListener(this);
        hosAddress.setOnClickListener(this);
    }

    @Override
    public void onBack(int id, Object o, String message, String error) {
        super.onBack(id, o, message, error);
        switch (id) {
            case 90005:
                // Unchecked cast: id 90005 is expected to carry an OrganizationVo. A null here
                // leaves the views empty but still calls loadingSucceed.
                organization = (OrganizationVo) o;
                initSuggestionSearch();
                loadingSucceed();
                break;
            case 90006:
                loadingFailed();
                break;
        }
    }

    private void initSuggestionSearch() {
        if (organization == null) {
            return;
        }
        ImageLoader.loadOrPlaceholder(this, "", R.mipmap.default_image, hosImage);
        hosName.setText(organization.hosName);
        hosLevel.setText(organization.hosLevel);
        hosMobile.setText(organization.hosPhone);
        hosAddress.setText(organization.hosAddress);
        appointmentTime.setText(organization.checkTimeDesc);
        // Leading spaces indent the first line of the introduction; a null hosResume would appear
        // as "null" after them through string concatenation.
        hosIntroduce.setText("        " + organization.hosResume);
    }

    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.organization_details_hos_mobile_tv) {
            // Dials whatever the phone view currently shows, which is empty until the detail has
            // loaded.
            ActivityLauncher.dial(hosMobile.getText().toString());
            return;
        }
        if (id == R.id.organization_details_hos_address_tv) {
            requestLocation();
            return;
        }
    }

    private void requestLocation() {
        // With a cached location navigation starts at once; otherwise a location must be obtained
        // first.
        if (currentLocation == null) {
            String[] ps = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            //先获取权限，有权限后，开启定位服务，在定位结果会回调onLocationUpdated()
            if (PermissionHelper.getInstance().hasPermissions(this, ps)) {
                ToastUtil.showToast("正在获取定位");
                initMap2();
            } else {
                // Without permission only a dialog with request code 1 appears, and this tap
                // starts no navigation.
                PermissionHelper.getInstance().showPermissionDialog(1, activity, "您需要手动去授权，无此权限，无法进行实时定位");
            }
        } else {
            onLocationUpdated();
        }
    }

    private void initMap2() {
        // The MapView is created in code rather than found in the layout, only to reach its map
        // object.
        mapView = new MapView(this);
        //直接同mapview中获取baidumap对象
        baiduMap = mapView.getMap();
        //获取地图定位权限
        requestLocationPermission();
    }

    @Override
    protected void onLocationUpdated() {
        // Both checks matter: a location arriving before the detail response produces no chooser.
        if (currentLocation != null && organization != null) {
            //需要权限才能进入，并且定位信息才能拿到
            MapNavigationParams p = new MapNavigationParams();
            p.endAddress = organization.hosAddress;
            // The start uses the current fix's address and coordinates, while the end is given
            // only as address text.
            p.startAddress = currentLocation.address;
            p.startLongitude = currentLocation.latLng.longitude;
            p.startLatitude = currentLocation.latLng.latitude;
            showMapAppChooser(p);
        }
    }

    @Override
    protected void onDestroy() {
        // The reference is dropped before the base class teardown runs.
        mapView = null;
        super.onDestroy();
    }

}
