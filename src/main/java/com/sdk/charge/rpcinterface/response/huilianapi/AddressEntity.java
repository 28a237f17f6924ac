/*
 * Carries one chosen place: its name, address parts and coordinates. Only name, city and the
 * coordinates have getters. Address, province and region can be set but have no getter here.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import java.io.Serializable;

/**
 * 搜索地点选中的地址，作为 Serializable extra 传给充电站搜索页。
 * 经纬度为 double，未设置时为 0。
 */
public class AddressEntity implements Serializable {
    //地点名称
    private String name;
    //详细地址
    private String address;
    private String province;
    private String city;
    //区/镇
    private String region;
    /**
     * No range check is made on either coordinate; any double is kept as given.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
