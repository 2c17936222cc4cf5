package com.galnonix.ui.bean;

/**
 * 地址列表的一项：地点名、市、区、详细地址和坐标
 */
public class AddressItem {
    public boolean checked;
    public String name;
    public String city;
    public String district;
    public String address;
    public String latitude;
    public String longitude;
}
