// Stand-in for the AMap location SDK (com.amap.api.location, not served by any registry): a location fix
// with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String province = "", city = "", district = "", street = "", streetNum = "", address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /** 0: located. The stand-in's device always has its location. */
    public int getErrorCode() {
        return 0;
    }

    public String getProvince() {
        return province;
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

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
