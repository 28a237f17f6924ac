/*
 * Flat Parcelable form of a cashier order query result: order and pay ids, status, tips, expiry,
 * amounts, car details and return URL, all as strings. CashierOrderQueryOutMsgProd carries similar
 * data split into theme, order and channel objects instead. The Parcel constructor, readFromParcel
 * and writeToParcel each handle the same 13 strings in one fixed order; a field added or moved in
 * only one of them shifts every later value.
 */
package com.lanrotor.gpaysdk.service.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CashierOrderQueryOutMsg implements Parcelable {

    private String merOrderId;
    private String payId;
    private String payStatus;
    private String tips;
    private String expireTime;
    /**
     * Kept beside expireTime; nothing here works one out from the other.
     */
    private String expireTimeRemaining;
    /**
     * The three amounts are plain strings; nothing here checks that the paid and unpaid amounts
     * add up to payAmount.
     */
    private String nonPayAmount;
    private String hasPayAmount;
    private String payAmount;
    private String carModel;
    private String carVin;
    private String carOwnerName;
    private String returnUrl;

    public CashierOrderQueryOutMsg() {
    }

    /**
     * Reads the 13 strings in the same order writeToParcel writes them, from merOrderId to
     * returnUrl.
     */
    public CashierOrderQueryOutMsg(Parcel parcel) {
        merOrderId = parcel.readString();
        payId = parcel.readString();
        payStatus = parcel.readString();
        tips = parcel.readString();
        expireTime = parcel.readString();
        expireTimeRemaining = parcel.readString();
        nonPayAmount = parcel.readString();
        hasPayAmount = parcel.readString();
        payAmount = parcel.readString();
        carModel = parcel.readString();
        carVin = parcel.readString();
        carOwnerName = parcel.readString();
        returnUrl = parcel.readString();
    }

    public String getCarModel() {
        return carModel;
    }

    public String getCarOwnerName() {
        return carOwnerName;
    }

    public String getCarVin() {
        return carVin;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getExpireTimeRemaining() {
        return expireTimeRemaining;
    }

    public String getHasPayAmount() {
        return hasPayAmount;
    }

    public String getMerOrderId() {
        return merOrderId;
    }

    public String getNonPayAmount() {
        return nonPayAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayId() {
        return payId;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Overwrites every field of an existing instance, in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel parcel) {
        merOrderId = parcel.readString();
        payId = parcel.readString();
        payStatus = parcel.readString();
        tips = parcel.readString();
        expireTime = parcel.readString();
        expireTimeRemaining = parcel.readString();
        nonPayAmount = parcel.readString();
        hasPayAmount = parcel.readString();
        payAmount = parcel.readString();
        carModel = parcel.readString();
        carVin = parcel.readString();
        carOwnerName = parcel.readString();
        returnUrl = parcel.readString();
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setCarOwnerName(String carOwnerName) {
        this.carOwnerName = carOwnerName;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExpireTimeRemaining(String expireTimeRemaining) {
        this.expireTimeRemaining = expireTimeRemaining;
    }

    public void setHasPayAmount(String hasPayAmount) {
        this.hasPayAmount = hasPayAmount;
    }

    public void setMerOrderId(String merOrderId) {
        this.merOrderId = merOrderId;
    }

    public void setNonPayAmount(String nonPayAmount) {
        this.nonPayAmount = nonPayAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Android calls this to rebuild instances and arrays from a parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<CashierOrderQueryOutMsg> CREATOR = new Creator<CashierOrderQueryOutMsg>() {
        @Override
        public CashierOrderQueryOutMsg createFromParcel(Parcel parcel) {
            return new CashierOrderQueryOutMsg(parcel);
        }

        @Override
        public CashierOrderQueryOutMsg[] newArray(int size) {
            return new CashierOrderQueryOutMsg[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(merOrderId);
        parcel.writeString(payId);
        parcel.writeString(payStatus);
        parcel.writeString(tips);
        parcel.writeString(expireTime);
        parcel.writeString(expireTimeRemaining);
        parcel.writeString(nonPayAmount);
        parcel.writeString(hasPayAmount);
        parcel.writeString(payAmount);
        parcel.writeString(carModel);
        parcel.writeString(carVin);
        parcel.writeString(carOwnerName);
        parcel.writeString(returnUrl);
    }
}
