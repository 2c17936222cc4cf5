package com.galnonix.ui.map;

import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 位置：定位结果或目的地
 */
public class LocationInfo {
    public LatLng latLng;
    public String province;
    public String city;
    public String district;
    public String street;
    //位置描述
    public String locationDescribe;
    public String address;
    //详细地址
    public String addressDetail;
    public List<Poi> poiList;
    //精度（米）
    public float radius;
    //方向（度）
    public float direction;
}
