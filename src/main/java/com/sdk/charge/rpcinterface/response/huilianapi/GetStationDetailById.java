/*
 * Carries the details of one charging station, which Gson fills field by field from JSON through
 * the @SerializedName keys and which is then passed between Android components as a Parcelable.
 * Gson writes the fields directly, so the setters run only when code calls them explicitly; this
 * includes the three that wrap their argument with StringUtils2.valueOrDefault. Parcelling goes
 * out through writeToParcel and comes back through the Parcel constructor, which CREATOR invokes.
 * Both must handle every one of the 35 fields in the same order and with the same Parcel method,
 * because a Parcel keeps no field names. Nearly every value is a string; discount is a double and
 * connectorstatus is a nested object.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sdk.charge.utils.StringUtils2;

/**
 * Station detail that is filled by Gson and also passed around as a Parcelable.
 */
public class GetStationDetailById implements Parcelable {

    /**
     * A nested object that Gson builds from the JSON sub-object. It is parcelled through
     * writeSerializable, so ConnectorStatus must stay Serializable, and everything it holds must
     * be serializable too.
     */
    @SerializedName("connectorstatus")
    private ConnectorStatus connectorstatus;
    /**
     * The only primitive field, so it reads 0.0 when the JSON has no "discount" key. It is
     * parcelled with writeDouble and readDouble rather than as a string.
     */
    @SerializedName("discount")
    private double discount;
    @SerializedName("discountType")
    private String discountType;
    @SerializedName("elecPrice")
    private String elecPrice;
    @SerializedName("parkingFeeConcessions")
    private String parkingFeeConcessions;
    @SerializedName("pictures")
    private String pictures;
    @SerializedName("servicePrice")
    private String servicePrice;
    @SerializedName("stationCode")
    private String stationCode;
    @SerializedName("stationLocation")
    private String stationLocation;
    @SerializedName("stayFee")
    private String stayFee;
    @SerializedName("suitableModels")
    private String suitableModels;
    @SerializedName("city")
    private String city;
    @SerializedName("poiCode")
    private String poiCode;
    @SerializedName("powerstationid")
    private String powerstationid;
    @SerializedName("stationID")
    private String stationID;
    @SerializedName("stationName")
    private String stationName;
    @SerializedName("type")
    private String type;
    @SerializedName("highSpeedConnectorCount")
    private String highSpeedConnectorCount;
    @SerializedName("lowSpeedConnectorCount")
    private String lowSpeedConnectorCount;
    @SerializedName("slowfee")
    private String slowfee;
    @SerializedName("endbusinesstime")
    private String endbusinesstime;
    @SerializedName("operatorName")
    private String operatorName;
    @SerializedName("stationStatus")
    private String stationStatus;
    @SerializedName("manageStatus")
    private String manageStatus;
    /**
     * The coordinates stay as strings, so a map or distance calculation must parse them and handle
     * a null or empty value before doing so.
     */
    @SerializedName("stationLng")
    private String stationLng;
    @SerializedName("stationLat")
    private String stationLat;
    @SerializedName("address")
    private String address;
    @SerializedName("distance")
    private String distance;
    @SerializedName("electricityFees")
    private String electricityFees;
    @SerializedName("slowfeen")
    private String slowfeen;
    @SerializedName("busineHours")
    private String busineHours;
    @SerializedName("parkFee")
    private String parkFee;
    @SerializedName("voltageUpperLimits")
    private String voltageUpperLimits;
    @SerializedName("serviceFee")
    private String serviceFee;
    @SerializedName("powers")
    private String powers;


    /**
     * Public no-argument constructor that Gson uses to create the instance; fields start at the
     * Java defaults, null for strings and 0.0 for discount.
     */
    public GetStationDetailById() {}

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Reads are positional: the n-th
     * read gets the n-th value written, so the order here must mirror writeToParcel exactly. For
     * example, if writeToParcel sent city before powerstationid while this constructor still read
     * powerstationid first, each field would silently receive the other's value. A mismatch
     * involving readDouble or readSerializable would instead shift every later read.
     */
    protected GetStationDetailById(Parcel in) {
        powerstationid = in.readString();
        city = in.readString();
        poiCode = in.readString();
        stationID = in.readString();
        stationName = in.readString();
        type = in.readString();
        highSpeedConnectorCount = in.readString();
        lowSpeedConnectorCount = in.readString();
        slowfee = in.readString();
        endbusinesstime = in.readString();
        operatorName = in.readString();
        stationStatus = in.readString();
        manageStatus = in.readString();
        stationLng = in.readString();
        stationLat = in.readString();
        address = in.readString();
        distance = in.readString();
        electricityFees = in.readString();
        slowfeen = in.readString();
        busineHours = in.readString();
        parkFee = in.readString();
        voltageUpperLimits = in.readString();
        serviceFee = in.readString();
        powers = in.readString();
        // readSerializable returns a plain Serializable, hence the cast. If null was written, it
        // returns null, and casting null succeeds.
        connectorstatus = (ConnectorStatus) in.readSerializable();
        // Must stay between connectorstatus and discountType to match its position on the write
        // side.
        discount = in.readDouble();
        discountType = in.readString();
        elecPrice = in.readString();
        parkingFeeConcessions = in.readString();
        pictures = in.readString();
        servicePrice = in.readString();
        stationCode = in.readString();
        stationLocation = in.readString();
        stayFee = in.readString();
        suitableModels = in.readString();
    }

    /**
     * Static accessor for the same CREATOR instance; the Parcelable machinery uses the CREATOR
     * field itself, not this method.
     */
    public static Creator<GetStationDetailById> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(powerstationid);
        dest.writeString(city);
        dest.writeString(poiCode);
        dest.writeString(stationID);
        dest.writeString(stationName);
        dest.writeString(type);
        dest.writeString(highSpeedConnectorCount);
        dest.writeString(lowSpeedConnectorCount);
        dest.writeString(slowfee);
        dest.writeString(endbusinesstime);
        dest.writeString(operatorName);
        dest.writeString(stationStatus);
        dest.writeString(manageStatus);
        dest.writeString(stationLng);
        dest.writeString(stationLat);
        dest.writeString(address);
        dest.writeString(distance);
        dest.writeString(electricityFees);
        dest.writeString(slowfeen);
        dest.writeString(busineHours);
        dest.writeString(parkFee);
        dest.writeString(voltageUpperLimits);
        dest.writeString(serviceFee);
        dest.writeString(powers);
        // Uses Java serialization for the whole nested object; null is written as a marker and
        // read back as null.
        dest.writeSerializable(connectorstatus);
        dest.writeDouble(discount);
        dest.writeString(discountType);
        dest.writeString(elecPrice);
        dest.writeString(parkingFeeConcessions);
        dest.writeString(pictures);
        dest.writeString(servicePrice);
        dest.writeString(stationCode);
        dest.writeString(stationLocation);
        dest.writeString(stayFee);
        dest.writeString(suitableModels);
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling, so it has to stay
     * public, static and named this way. createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<GetStationDetailById> CREATOR = new Creator<GetStationDetailById>() {
        @Override
        public GetStationDetailById createFromParcel(Parcel in) {
            return new GetStationDetailById(in);
        }

        @Override
        public GetStationDetailById[] newArray(int size) {
            return new GetStationDetailById[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getBusineHours() {
        return busineHours;
    }

    public String getCity() {
        return city;
    }

    public ConnectorStatus getConnectorstatus() {
        return connectorstatus;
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

    public String getElectricityFees() {
        return electricityFees;
    }

    public String getEndbusinesstime() {
        return endbusinesstime;
    }

    public String getHighSpeedConnectorCount() {
        return highSpeedConnectorCount;
    }

    public String getLowSpeedConnectorCount() {
        return lowSpeedConnectorCount;
    }

    public String getManageStatus() {
        return manageStatus;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getParkFee() {
        return parkFee;
    }

    public String getParkingFeeConcessions() {
        return parkingFeeConcessions;
    }

    public String getPictures() {
        return pictures;
    }

    public String getPoiCode() {
        return poiCode;
    }

    public String getPowers() {
        return powers;
    }

    public String getPowerstationid() {
        return powerstationid;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    /**
     * A second accessor for the same serviceFee field as getServiceFee, differing only in the case
     * of the name, so both always return the same value.
     */
    public String getServicefee() {
        return serviceFee;
    }

    public String getSlowfee() {
        return slowfee;
    }

    public String getSlowfeen() {
        return slowfeen;
    }

    public String getStationCode() {
        return stationCode;
    }

    public String getStationID() {
        return stationID;
    }

    public String getStationLat() {
        return stationLat;
    }

    public String getStationLng() {
        return stationLng;
    }

    public String getStationLocation() {
        return stationLocation;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationStatus() {
        return stationStatus;
    }

    public String getStayFee() {
        return stayFee;
    }

    public String getSuitableModels() {
        return suitableModels;
    }

    public String getType() {
        return type;
    }

    public String getVoltageUpperLimits() {
        return voltageUpperLimits;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    /**
     * Unlike most setters here, the ones for distance, endbusinesstime and slowfee pass their
     * argument through StringUtils2.valueOrDefault with an empty-string default before storing it.
     * Because Gson assigns fields directly, values parsed from JSON skip this step and are still
     * null when their key is missing.
     */
    public void setDistance(String distance) {
        this.distance = StringUtils2.valueOrDefault(distance, "");
    }

    public void setElecPrice(String elecPrice) {
        this.elecPrice = elecPrice;
    }

    public void setElectricityFees(String electricityFees) {
        this.electricityFees = electricityFees;
    }

    public void setEndbusinesstime(String endbusinesstime) {
        this.endbusinesstime = StringUtils2.valueOrDefault(endbusinesstime, "");
    }

    public void setHighSpeedConnectorCount(String highSpeedConnectorCount) {
        this.highSpeedConnectorCount = highSpeedConnectorCount;
    }

    public void setLowSpeedConnectorCount(String lowSpeedConnectorCount) {
        this.lowSpeedConnectorCount = lowSpeedConnectorCount;
    }

    public void setManageStatus(String manageStatus) {
        this.manageStatus = manageStatus;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setParkFee(String parkFee) {
        this.parkFee = parkFee;
    }

    public void setParkingFeeConcessions(String parkingFeeConcessions) {
        this.parkingFeeConcessions = parkingFeeConcessions;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public void setPoiCode(String poiCode) {
        this.poiCode = poiCode;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public void setPowerstationid(String powerstationid) {
        this.powerstationid = powerstationid;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    /**
     * Writes the same serviceFee field as setServiceFee, so whichever of the two is called last
     * wins.
     */
    public void setServicefee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setSlowfee(String slowfee) {
        this.slowfee = StringUtils2.valueOrDefault(slowfee, "");
    }

    /**
     * slowfeen is a field separate from slowfee, and unlike setSlowfee this setter stores its
     * argument without the valueOrDefault step.
     */
    public void setSlowfeen(String slowfeen) {
        this.slowfeen = slowfeen;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationID(String stationID) {
        this.stationID = stationID;
    }

    public void setStationLat(String stationLat) {
        this.stationLat = stationLat;
    }

    public void setStationLng(String stationLng) {
        this.stationLng = stationLng;
    }

    public void setStationLocation(String stationLocation) {
        this.stationLocation = stationLocation;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationStatus(String stationStatus) {
        this.stationStatus = stationStatus;
    }

    public void setStayFee(String stayFee) {
        this.stayFee = stayFee;
    }

    public void setSuitableModels(String suitableModels) {
        this.suitableModels = suitableModels;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVoltageUpperLimits(String voltageUpperLimits) {
        this.voltageUpperLimits = voltageUpperLimits;
    }
}
