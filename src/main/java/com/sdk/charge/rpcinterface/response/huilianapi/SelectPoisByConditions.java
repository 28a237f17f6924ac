/*
 * Holds one JSON object's eight text values, mapped by Gson through @SerializedName. Each has a
 * getter and setter, and there is no other logic.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

public class SelectPoisByConditions {
    /**
     * Six fields have no access modifier, so other classes in this package can read and write them
     * directly, bypassing the setters. Only operatorID and stationID are private.
     */
    @SerializedName("address")
    String address;
    @SerializedName("city")
    String city;
    /**
     * operatorID and stationID use ID in capitals while powerstationid is all lower case, and Gson
     * matches each key exactly.
     */
    @SerializedName("operatorID")
    private String operatorID;
    @SerializedName("poiCode")
    String poiCode;
    @SerializedName("powerstationid")
    String powerstationid;
    @SerializedName("stationID")
    private String stationID;
    /**
     * stationLat and stationLng are text, so a caller needing numbers must parse them, and an
     * absent key leaves null rather than 0.
     */
    @SerializedName("stationLat")
    String stationLat;
    @SerializedName("stationLng")
    String stationLng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public String getPoiCode() {
        return poiCode;
    }

    public void setPoiCode(String poiCode) {
        this.poiCode = poiCode;
    }

    public String getPowerstationid() {
        return powerstationid;
    }

    public void setPowerstationid(String powerstationid) {
        this.powerstationid = powerstationid;
    }

    public String getStationID() {
        return stationID;
    }

    public void setStationID(String stationID) {
        this.stationID = stationID;
    }

    public String getStationLat() {
        return stationLat;
    }

    public void setStationLat(String stationLat) {
        this.stationLat = stationLat;
    }

    public String getStationLng() {
        return stationLng;
    }

    public void setStationLng(String stationLng) {
        this.stationLng = stationLng;
    }
}
