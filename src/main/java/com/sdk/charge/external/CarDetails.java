/*
 * Holds one car's device id, name and model code, and makes it Parcelable so that a list of cars
 * can travel as an Intent extra to the authorization screen. The parcel constructor must read the
 * three strings in the same order that writeToParcel writes them.
 */
package com.sdk.charge.external;

import android.os.Parcel;
import android.os.Parcelable;

public class CarDetails implements Parcelable {
    private String deviceId;
    private String carName;
    private String carModelCode;

    /**
     * Reads deviceId, carName and carModelCode in the order writeToParcel writes them. If either
     * side is reordered, the values are silently swapped between fields.
     */
    protected CarDetails(Parcel in) {
        deviceId = in.readString();
        carName = in.readString();
        carModelCode = in.readString();
    }

    public CarDetails(String deviceId, String carName, String carModelCode) {
        this.deviceId = deviceId;
        this.carName = carName;
        this.carModelCode = carModelCode;
    }

    /**
     * Android uses this to rebuild instances, for example when ChargeSDK passes the car list with
     * putParcelableArrayListExtra.
     */
    public static final Creator<CarDetails> CREATOR = new Creator<CarDetails>() {
        @Override
        public CarDetails createFromParcel(Parcel in) {
            return new CarDetails(in);
        }

        @Override
        public CarDetails[] newArray(int size) {
            return new CarDetails[size];
        }
    };

    /**
     * Returns 0 because the parcel contains only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCarModelCode() {
        return carModelCode;
    }

    public String getCarName() {
        return carName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setCarModelCode(String carModelCode) {
        this.carModelCode = carModelCode;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Parcel.writeString accepts null, and readString returns it as null, so unset fields survive
     * the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(carName);
        dest.writeString(carModelCode);
    }
}
