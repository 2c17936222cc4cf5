package com.baidu.mapapi.search.core;

/** Baidu search SDK stand-in: the details of one place. */
public class PoiDetailInfo {
    private final String name;
    private final String address;

    public PoiDetailInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
