/*
 * Shows a single location using the map set up by BaseMapActivity. The coordinates arrive as
 * strings in the extras arg0 (latitude) and arg1 (longitude). sign_out_tv closes the screen, and a
 * targeted PriceItem event on EventBus moves the map to another point.
 */
package dranodor.ui.activity.nurse.order;

import android.os.Bundle;

import com.baidu.mapapi.map.MapView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dranodor.R;
import dranodor.ui.model.PriceItem;

public class OrderLocationActivity extends BaseMapActivity {

    private double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_order_location);

        setBarColor();
        setBarBack();
        setBarTvText(1,"地图");

        initMapView();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void initMapView() {
        // mapView is assigned before initMap, which reads it.
        mapView = findViewById(R.id.mapView);
        findViewById(R.id.sign_out_tv).setOnClickListener(this);

        initMap();

        // The coordinates are parsed after initMap, because showLocation needs baiduMap.
        latitude = Double.valueOf(getStringExtra("arg0"));
        longitude = Double.valueOf(getStringExtra("arg1"));
        showLocation(latitude, longitude);
    }

    @Override
    protected void onClick(int viewId) {
        super.onClick(viewId);
        if (viewId == R.id.sign_out_tv) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PriceItem event) {
        if (!event.isTarget(this.getClass().getName()))
            return;

        // The event's minPrice is passed as the latitude and maxPrice as the longitude, and each
        // event adds another marker.
        showLocation(event.minPrice,event.maxPrice);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
