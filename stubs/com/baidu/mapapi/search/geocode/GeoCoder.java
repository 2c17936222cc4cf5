package com.baidu.mapapi.search.geocode;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.SearchResult;

import mapdata.Places;

/**
 * Baidu search SDK stand-in: finds the mapped place (in the city, if one is given) whose address or
 * name the asked address holds, or that holds it; a point has an address when a mapped place is near.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        String address = option.address;
        for (Places.Place p : Places.all()) {
            if (TextUtils.isEmpty(address) || !Places.inCity(p, option.city)) continue;
            if (address.contains(p.address) || address.contains(p.name) || p.address.contains(address) || p.name.contains(address)) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.location = p.location;
                break;
            }
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetGeoCodeResult(result);
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (Places.nearest(option.location) == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
