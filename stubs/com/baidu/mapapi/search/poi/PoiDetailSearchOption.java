package com.baidu.mapapi.search.poi;

/** Baidu search SDK stand-in: the place whose details are asked for. */
public class PoiDetailSearchOption {
    String uid;

    public PoiDetailSearchOption poiUid(String uid) {
        this.uid = uid;
        return this;
    }
}
