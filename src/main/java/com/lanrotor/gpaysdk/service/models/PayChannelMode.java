/*
 * Holds one payment method offered by the cashier (its id, display name, merchant-side id, channel
 * type and icon URL) and carries it between Android components as a Parcelable. writeToParcel
 * writes the five fields in a fixed order, and both the Parcel constructor and readFromParcel read
 * them back in that same order, so all three must change together.
 */
package com.lanrotor.gpaysdk.service.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PayChannelMode implements Parcelable {
    /**
     * 支付方式ID
     */
    private String modeId;
    /**
     * 支付方式名称
     */
    private String modeName;
    /**
     * 商户支付方式ID
     */
    private String merchantModeId;
    /**
     * 支付渠道类型
     */
    private int cashierChannelType;
    /**
     * 支付方式图标
     */
    private String logoUrl;

    /**
     * The Android framework uses this to rebuild instances from a Parcel; newArray only allocates
     * an array of the given size with every slot null.
     */
    public static final Creator<PayChannelMode> CREATOR = new Creator<PayChannelMode>() {
        @Override
        public PayChannelMode createFromParcel(Parcel in) {
            return new PayChannelMode(in);
        }

        @Override
        public PayChannelMode[] newArray(int size) {
            return new PayChannelMode[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them: three strings, then the int channel
     * type, then the logo URL. Reordering any read shifts every later field.
     */
    public PayChannelMode(Parcel in) {
        modeId = in.readString();
        modeName = in.readString();
        merchantModeId = in.readString();
        cashierChannelType = in.readInt();
        logoUrl = in.readString();
    }

    public PayChannelMode() {
    }

    public int getCashierChannelType() {
        return cashierChannelType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMerchantModeId() {
        return merchantModeId;
    }

    public String getModeId() {
        return modeId;
    }

    public String getModeName() {
        return modeName;
    }

    public void setCashierChannelType(int cashierChannelType) {
        this.cashierChannelType = cashierChannelType;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMerchantModeId(String merchantModeId) {
        this.merchantModeId = merchantModeId;
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(modeId);
        parcel.writeString(modeName);
        parcel.writeString(merchantModeId);
        parcel.writeInt(cashierChannelType);
        parcel.writeString(logoUrl);
    }

    /**
     * Refills this existing instance from a Parcel in the same field order as the constructor,
     * overwriting all five fields.
     */
    public void readFromParcel(Parcel source) {
        modeId = source.readString();
        modeName = source.readString();
        merchantModeId = source.readString();
        cashierChannelType = source.readInt();
        logoUrl = source.readString();
    }
}
