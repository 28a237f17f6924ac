/*
 * Parcelable holder for one cashier order's id, status, expiry, three amounts and return URL, all
 * kept as strings without parsing. CashierOrderQueryOutMsgProd nests it through writeParcelable.
 * The Parcel constructor, readFromParcel and writeToParcel use one fixed field order, so a new
 * field must go in at the same place in all three.
 */
package com.lanrotor.gpaysdk.service.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CashierOrder implements Parcelable {

    private String payId;
    private String payStatus;
    private String expireTime;
    /**
     * Accessed through getNonPayAmount and setNonPayAmount, whose names differ from this field's.
     */
    private String noPayAmount;
    private String hasPayAmount;
    private String payAmount;
    private String returnUrl;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public CashierOrder() {
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them.
     */
    public CashierOrder(Parcel parcel) {
        payId = parcel.readString();
        payStatus = parcel.readString();
        expireTime = parcel.readString();
        noPayAmount = parcel.readString();
        hasPayAmount = parcel.readString();
        payAmount = parcel.readString();
        returnUrl = parcel.readString();
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getHasPayAmount() {
        return hasPayAmount;
    }

    public String getNonPayAmount() {
        return noPayAmount;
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

    /**
     * Fills an existing instance in place, using the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel parcel) {
        payId = parcel.readString();
        payStatus = parcel.readString();
        expireTime = parcel.readString();
        noPayAmount = parcel.readString();
        hasPayAmount = parcel.readString();
        payAmount = parcel.readString();
        returnUrl = parcel.readString();
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setHasPayAmount(String hasPayAmount) {
        this.hasPayAmount = hasPayAmount;
    }

    public void setNonPayAmount(String noPayAmount) {
        this.noPayAmount = noPayAmount;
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

    /**
     * Used by Parcel.readParcelable in CashierOrderQueryOutMsgProd to rebuild the nested order.
     */
    public static final Creator<CashierOrder> CREATOR = new Creator<CashierOrder>() {
        @Override
        public CashierOrder createFromParcel(Parcel parcel) {
            return new CashierOrder(parcel);
        }

        @Override
        public CashierOrder[] newArray(int size) {
            return new CashierOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(payId);
        parcel.writeString(payStatus);
        parcel.writeString(expireTime);
        parcel.writeString(noPayAmount);
        parcel.writeString(hasPayAmount);
        parcel.writeString(payAmount);
        parcel.writeString(returnUrl);
    }
}
