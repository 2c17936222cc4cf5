package com.galnonix.ui.model;

/**
 * 地图导航参数：起点（当前位置）到目的地址
 */
public class MapNavigationParams {
    public String startAddress;
    public double startLatitude;
    public double startLongitude;
    public String endAddress;
}
