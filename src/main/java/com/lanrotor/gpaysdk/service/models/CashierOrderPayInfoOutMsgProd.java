/*
 * Parcelable pair of strings, payRequest and its payRequestType, kept as received with no parsing.
 * The pair is always parceled in that order by writeToParcel, the Parcel constructor and
 * readFromParcel.
 */
package com.lanrotor.gpaysdk.service.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CashierOrderPayInfoOutMsgProd implements Parcelable {

    private String payRequest;
    private String payRequestType;

    public CashierOrderPayInfoOutMsgProd() {
    }

    /**
     * Reads payRequest first, then payRequestType, matching writeToParcel.
     */
    public CashierOrderPayInfoOutMsgProd(Parcel parcel) {
        payRequest = parcel.readString();
        payRequestType = parcel.readString();
    }

    public String getPayRequest() {
        return payRequest;
    }

    public String getPayRequestType() {
        return payRequestType;
    }

    /**
     * Overwrites both fields in place, in the same order.
     */
    public void readFromParcel(Parcel parcel) {
        payRequest = parcel.readString();
        payRequestType = parcel.readString();
    }

    public void setPayRequest(String payRequest) {
        this.payRequest = payRequest;
    }

    public void setPayRequestType(String payRequestType) {
        this.payRequestType = payRequestType;
    }

    /**
     * Lets Android rebuild instances from a parcel through the Parcel constructor.
     */
    public static final Creator<CashierOrderPayInfoOutMsgProd> CREATOR = new Creator<CashierOrderPayInfoOutMsgProd>() {
        @Override
        public CashierOrderPayInfoOutMsgProd createFromParcel(Parcel parcel) {
            return new CashierOrderPayInfoOutMsgProd(parcel);
        }

        @Override
        public CashierOrderPayInfoOutMsgProd[] newArray(int size) {
            return new CashierOrderPayInfoOutMsgProd[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Swapping these two writes without changing both readers would swap the values on the
        // receiving side.
        parcel.writeString(payRequest);
        parcel.writeString(payRequestType);
    }
}
