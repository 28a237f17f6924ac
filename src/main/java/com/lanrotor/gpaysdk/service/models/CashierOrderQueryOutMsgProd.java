/*
 * Parcelable query result made of a CashierTheme, a CashierOrder and a list of PayChannel objects.
 * The theme and order are written with writeParcelable, which stores each object's class name,
 * while the channel list is written with writeTypedList, which does not. For this reason the
 * readers use class loaders for the first two and PayChannel.CREATOR for the list. The order
 * theme, order, channels must match in all three methods.
 */
package com.lanrotor.gpaysdk.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CashierOrderQueryOutMsgProd implements Parcelable {
    private CashierTheme cashierTheme;
    private CashierOrder cashierOrder;
    private List<PayChannel> payChannelList;

    public CashierOrderQueryOutMsgProd() {
    }

    public CashierOrderQueryOutMsgProd(Parcel parcel) {
        // A null theme or order is written as null by writeParcelable and comes back as null here.
        cashierTheme = parcel.readParcelable(CashierTheme.class.getClassLoader());
        cashierOrder = parcel.readParcelable(CashierOrder.class.getClassLoader());
        // Gives a new ArrayList, or null if a null list was written.
        payChannelList = parcel.createTypedArrayList(PayChannel.CREATOR);
    }

    public CashierOrder getCashierOrder() {
        return cashierOrder;
    }

    public CashierTheme getCashierTheme() {
        return cashierTheme;
    }

    public List<PayChannel> getPayChannelList() {
        return payChannelList;
    }

    /**
     * Replaces all three fields in place, in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel parcel) {
        cashierTheme = parcel.readParcelable(CashierTheme.class.getClassLoader());
        cashierOrder = parcel.readParcelable(CashierOrder.class.getClassLoader());
        payChannelList = parcel.createTypedArrayList(PayChannel.CREATOR);
    }

    public void setCashierOrder(CashierOrder cashierOrder) {
        this.cashierOrder = cashierOrder;
    }

    public void setCashierTheme(CashierTheme cashierTheme) {
        this.cashierTheme = cashierTheme;
    }

    public void setPayChannelList(List<PayChannel> payChannelList) {
        this.payChannelList = payChannelList;
    }

    public static final Creator<CashierOrderQueryOutMsgProd> CREATOR = new Creator<CashierOrderQueryOutMsgProd>() {
        @Override
        public CashierOrderQueryOutMsgProd createFromParcel(Parcel parcel) {
            return new CashierOrderQueryOutMsgProd(parcel);
        }

        @Override
        public CashierOrderQueryOutMsgProd[] newArray(int size) {
            return new CashierOrderQueryOutMsgProd[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(cashierTheme,i);
        parcel.writeParcelable(cashierOrder,i);
        // Writes the count and then each channel without its class name, so only
        // PayChannel.CREATOR can read the list back.
        parcel.writeTypedList(payChannelList);
    }
}
