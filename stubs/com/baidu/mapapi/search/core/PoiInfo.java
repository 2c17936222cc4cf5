package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Baidu search SDK stand-in: a place found by a POI search. */
public class PoiInfo {
    public String name;
    public String uid;
    public String address;
    public String city;
    public String area;
    public LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
