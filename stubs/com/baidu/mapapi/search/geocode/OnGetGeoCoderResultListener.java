package com.baidu.mapapi.search.geocode;

/** Baidu search SDK stand-in: receives geocoding answers. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
