package com.baidu.mapapi.search.route;

/** Baidu search SDK stand-in: an end of a cross-city route and its city. */
public class TransitResultNode {
    private final int cityId;

    TransitResultNode(int cityId) {
        this.cityId = cityId;
    }

    public int getCityId() {
        return cityId;
    }
}
