package com.baidu.mapapi.map;

/** Baidu map SDK stand-in: makes map icons. */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
