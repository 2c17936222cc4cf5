package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/** Baidu search SDK stand-in: an end of a route to plan. */
public class PlanNode {
    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }
}
