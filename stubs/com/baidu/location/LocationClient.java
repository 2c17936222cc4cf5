package com.baidu.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import mapdata.Places;

/**
 * Baidu location SDK stand-in: start() reports one fix at the position of the setting
 * "location_point" ("latitude,longitude" in the app's "data" preferences; else the map data's
 * device position), with the address of the nearest mapped place; off the mapped area it has none.
 */
public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = locate();
                for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        LatLng point = Places.device();
        String setting = context.getSharedPreferences("data", 0).getString("location_point", null);
        if (!TextUtils.isEmpty(setting)) {
            String[] v = setting.split(",");
            point = new LatLng(Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim()));
        }
        BDLocation location = new BDLocation();
        location.latitude = point.latitude;
        location.longitude = point.longitude;
        location.radius = 30;
        Places.Place place = Places.nearest(point);
        if (place == null) return location;
        if (option.needAddress) {
            location.country = "中国";
            location.province = place.province;
            location.city = place.city;
            location.district = place.district;
            location.street = place.street;
            location.addrStr = "中国" + place.province + place.city + place.district + place.address;
        }
        if (option.needLocationDescribe) {
            location.locationDescribe = "在" + place.name + "附近";
        }
        if (option.needPoiList) {
            location.poiList = new ArrayList<>();
            for (Places.Place p : Places.near(point, 1000)) {
                location.poiList.add(new Poi(p.name, p.address));
            }
        }
        return location;
    }
}
