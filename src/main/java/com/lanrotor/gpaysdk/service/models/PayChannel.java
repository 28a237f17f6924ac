/*
 * Parcelable description of one payment channel: id, name, URL and a list of PayChannelMode
 * entries. CashierOrderQueryOutMsgProd parcels lists of it through PayChannel.CREATOR. Every
 * reader and writer uses the order channelId, channelName, url and then the list, which differs
 * from the order the fields are declared in.
 */
package com.lanrotor.gpaysdk.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PayChannel implements Parcelable {

    private String channelId;
    private String channelName;
    private ArrayList<PayChannelMode> payChannelModeList;
    private String url;

    public PayChannel() {

    }


    /**
     * Reads the strings before the list, matching writeToParcel rather than the field
     * declarations.
     */
    public PayChannel(Parcel in) {
        channelId = in.readString();
        channelName = in.readString();
        url = in.readString();
        // The list is made before readList fills it, so after reading it is never null; a null
        // list written by the sender comes back empty.
        payChannelModeList = new ArrayList<>();
        in.readList(payChannelModeList, PayChannelMode.class.getClassLoader());
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Returns the stored list itself, so changes made by callers show up in this channel.
     */
    public List<PayChannelMode> getPayChannelModeList() {
        return payChannelModeList;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Replaces the list with a new one instead of adding to the old list.
     */
    public void readFromParcel(Parcel in) {
        channelId = in.readString();
        channelName = in.readString();
        url = in.readString();
        payChannelModeList = new ArrayList<>();
        in.readList(payChannelModeList, PayChannelMode.class.getClassLoader());
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setPayChannelModeList(ArrayList<PayChannelMode> payChannelModeList) {
        this.payChannelModeList = payChannelModeList;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static final Creator<PayChannel> CREATOR = new Creator<PayChannel>() {
        @Override
        public PayChannel createFromParcel(Parcel parcel) {
            return new PayChannel(parcel);
        }

        @Override
        public PayChannel[] newArray(int size) {
            return new PayChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(channelId);
        parcel.writeString(channelName);
        parcel.writeString(url);
        // writeList passes each element to writeValue, so every PayChannelMode must be a type
        // Parcel can write, and readers need PayChannelMode's class loader.
        parcel.writeList(payChannelModeList);
    }
}
