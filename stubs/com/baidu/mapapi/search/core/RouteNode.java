package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Baidu search SDK stand-in: an end of a route. */
public class RouteNode {
    private final LatLng location;

    public RouteNode(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
