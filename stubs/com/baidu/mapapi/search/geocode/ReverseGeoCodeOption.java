package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/** Baidu search SDK stand-in: a point whose address is asked for. */
public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
