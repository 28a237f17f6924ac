/*
 * Maps one JSON object of a station listing onto a flat bean through Gson, with each field bound
 * to the key in its @SerializedName annotation. The only nested type is ConnectorStatus, which
 * Gson fills from the "connectorstatus" object; the other members are scalars or loosely typed
 * Object fields. No method here validates, converts or combines values: getters return what Gson
 * wrote and setters overwrite it, so callers must parse the string-typed numbers themselves.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StationListEntry implements Serializable {

    /**
     * Gson reads exactly the key written in the annotation, spelling included, so editing
     * "busineHours" changes which JSON key fills this field, and a key that no longer matches
     * leaves it null.
     */
    @SerializedName("busineHours")
    private String busineHours;
    @SerializedName("city")
    private String city;
    /**
     * Gson builds a ConnectorStatus from the nested object under this key; if the key is absent or
     * null the field stays null, so callers of getConnectorstatus must check before dereferencing.
     */
    @SerializedName("connectorstatus")
    private ConnectorStatus connectorstatus;
    @SerializedName("createdate")
    private String createdate;
    /**
     * discount is a primitive double, so a missing key reads as 0.0 and looks the same as a real
     * zero; discountType is a separate string, and nothing here links the two.
     */
    @SerializedName("discount")
    private double discount;
    @SerializedName("discountType")
    private String discountType;
    /**
     * distance and most price-like fields (elecPrice, parkFee, serviceFee, servicePrice, fastfeen,
     * slowfeen) are strings, so callers must parse them and handle null or non-numeric text
     * themselves.
     */
    @SerializedName("distance")
    private String distance;
    @SerializedName("elecPrice")
    private String elecPrice;
    /**
     * Because this field is declared as Object, it takes whatever JSON value appears. Under Gson's
     * default handling a string stays a String, a number becomes a Double, and an object or array
     * becomes a map or list, so callers must check the runtime type before casting. The same holds
     * for parkingfees, slowfee and startbusinesstime.
     */
    @SerializedName("endbusinesstime")
    private Object endbusinesstime;
    /**
     * fastfee is a double while slowfee is an Object, so the two fees cannot be read the same way;
     * fastfeen is bound to a separate string key.
     */
    @SerializedName("fastfee")
    private double fastfee;
    @SerializedName("fastfeen")
    private String fastfeen;
    /**
     * Both connector counts are primitive ints and default to 0 when their key is missing.
     */
    @SerializedName("highSpeedConnectorCount")
    private int highSpeedConnectorCount;
    @SerializedName("lowSpeedConnectorCount")
    private int lowSpeedConnectorCount;
    @SerializedName("manageStatus")
    private String manageStatus;
    @SerializedName("operatorID")
    private String operatorID;
    @SerializedName("operatorName")
    private String operatorName;
    @SerializedName("parkFee")
    private String parkFee;
    @SerializedName("parkingfees")
    private Object parkingfees;
    @SerializedName("poiCode")
    private String poiCode;
    @SerializedName("powers")
    private String powers;
    /**
     * powerstationid is an int while stationID is a String; they are bound to different keys, and
     * nothing here keeps them in step.
     */
    @SerializedName("powerstationid")
    private int powerstationid;
    @SerializedName("serviceFee")
    private String serviceFee;
    @SerializedName("servicePrice")
    private String servicePrice;
    @SerializedName("slowfee")
    private Object slowfee;
    @SerializedName("slowfeen")
    private String slowfeen;
    @SerializedName("stampdate")
    private String stampdate;
    @SerializedName("startbusinesstime")
    private Object startbusinesstime;
    @SerializedName("stationID")
    private String stationID;
    /**
     * The coordinates are primitive doubles, so a station whose JSON omits them reads as 0.0, 0.0
     * rather than null, and a caller cannot tell a missing position from a real one at that point.
     */
    @SerializedName("stationLat")
    private double stationLat;
    @SerializedName("stationLng")
    private double stationLng;
    @SerializedName("stationName")
    private String stationName;
    @SerializedName("stationStatus")
    private String stationStatus;
    @SerializedName("type")
    private String type;
    @SerializedName("updatedate")
    private String updatedate;
    @SerializedName("voltageUpperLimits")
    private String voltageUpperLimits;

    public String getBusineHours() {
        return busineHours;
    }

    public String getCity() {
        return city;
    }

    /**
     * Returns the ConnectorStatus instance held in the field itself, so changes a caller makes to
     * it show through this entry.
     */
    public ConnectorStatus getConnectorstatus() {
        return connectorstatus;
    }

    public String getCreatedate() {
        return createdate;
    }

    public double getDiscount() {
        return discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getDistance() {
        return distance;
    }

    public String getElecPrice() {
        return elecPrice;
    }

    /**
     * Returns the raw Object as Gson produced it; its runtime type depends on the JSON value, as
     * noted at the field.
     */
    public Object getEndbusinesstime() {
        return endbusinesstime;
    }

    public double getFastfee() {
        return fastfee;
    }

    public String getFastfeen() {
        return fastfeen;
    }

    public int getHighSpeedConnectorCount() {
        return highSpeedConnectorCount;
    }

    public int getLowSpeedConnectorCount() {
        return lowSpeedConnectorCount;
    }

    public String getManageStatus() {
        return manageStatus;
    }

    public String getOperatorID() {
        return operatorID;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getParkFee() {
        return parkFee;
    }

    public Object getParkingfees() {
        return parkingfees;
    }

    public String getPoiCode() {
        return poiCode;
    }

    public String getPowers() {
        return powers;
    }

    public int getPowerstationid() {
        return powerstationid;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public Object getSlowfee() {
        return slowfee;
    }

    public String getSlowfeen() {
        return slowfeen;
    }

    public String getStampdate() {
        return stampdate;
    }

    public Object getStartbusinesstime() {
        return startbusinesstime;
    }

    public String getStationID() {
        return stationID;
    }

    public double getStationLat() {
        return stationLat;
    }

    public double getStationLng() {
        return stationLng;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationStatus() {
        return stationStatus;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedate() {
        return updatedate;
    }

    public String getVoltageUpperLimits() {
        return voltageUpperLimits;
    }

    public void setBusineHours(String busineHours) {
        this.busineHours = busineHours;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConnectorstatus(ConnectorStatus connectorstatus) {
        this.connectorstatus = connectorstatus;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setElecPrice(String elecPrice) {
        this.elecPrice = elecPrice;
    }

    public void setEndbusinesstime(Object endbusinesstime) {
        this.endbusinesstime = endbusinesstime;
    }

    public void setFastfee(double fastfee) {
        this.fastfee = fastfee;
    }

    public void setFastfeen(String fastfeen) {
        this.fastfeen = fastfeen;
    }

    public void setHighSpeedConnectorCount(int highSpeedConnectorCount) {
        this.highSpeedConnectorCount = highSpeedConnectorCount;
    }

    public void setLowSpeedConnectorCount(int lowSpeedConnectorCount) {
        this.lowSpeedConnectorCount = lowSpeedConnectorCount;
    }

    public void setManageStatus(String manageStatus) {
        this.manageStatus = manageStatus;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public void setParkingfees(Object parkingfees) {
        this.parkingfees = parkingfees;
    }

    public void setPoiCode(String poiCode) {
        this.poiCode = poiCode;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public void setPowerstationid(int powerstationid) {
        this.powerstationid = powerstationid;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public void setSlowfee(Object slowfee) {
        this.slowfee = slowfee;
    }

    public void setSlowfeen(String slowfeen) {
        this.slowfeen = slowfeen;
    }

    public void setStampdate(String stampdate) {
        this.stampdate = stampdate;
    }

    public void setStartbusinesstime(Object startbusinesstime) {
        this.startbusinesstime = startbusinesstime;
    }

    public void setStationID(String stationID) {
        this.stationID = stationID;
    }

    public void setStationLat(double stationLat) {
        this.stationLat = stationLat;
    }

    public void setStationLng(double stationLng) {
        this.stationLng = stationLng;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationStatus(String stationStatus) {
        this.stationStatus = stationStatus;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedate(String updatedate) {
        this.updatedate = updatedate;
    }

    /**
     * Like every setter here, this one assigns without validation, so any string, including null,
     * replaces the value Gson read.
     */
    public void setVoltageUpperLimits(String voltageUpperLimits) {
        this.voltageUpperLimits = voltageUpperLimits;
    }
}
