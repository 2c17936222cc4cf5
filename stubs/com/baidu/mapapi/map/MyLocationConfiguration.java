package com.baidu.mapapi.map;

/** Baidu map SDK stand-in: how the user's position is shown (the map never follows it: NORMAL). */
public class MyLocationConfiguration {
    final boolean enableDirection;
    final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        NORMAL
    }
}
