package com.baidu.location;

/** Baidu location SDK stand-in: receives the fixes of a LocationClient. */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
