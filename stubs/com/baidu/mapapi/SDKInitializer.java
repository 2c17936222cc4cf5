package com.baidu.mapapi;

import android.content.Context;

/** Baidu map SDK stand-in: initialisation; there is no engine to load and every point is BD09LL. */
public class SDKInitializer {

    public static void initialize(Context appContext) {
    }

    public static void setCoordType(CoordType type) {
    }
}
