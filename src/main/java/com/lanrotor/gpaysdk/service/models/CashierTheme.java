/*
 * Parcelable holder for a cashier's display settings: logo URL, theme code, theme name and title,
 * as strings. It is nested inside CashierOrderQueryOutMsgProd. The four strings are always
 * parceled in this order.
 */
package com.lanrotor.gpaysdk.service.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CashierTheme implements Parcelable {

    private String logoUrl;
    private String themeCode;
    private String themeName;
    private String title;

    public CashierTheme() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    public CashierTheme(Parcel parcel) {
        logoUrl = parcel.readString();
        themeCode = parcel.readString();
        themeName = parcel.readString();
        title = parcel.readString();
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getThemeCode() {
        return themeCode;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Overwrites all four fields in place, in the same order.
     */
    public void readFromParcel(Parcel in) {
        logoUrl = in.readString();
        themeCode = in.readString();
        themeName = in.readString();
        title = in.readString();
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Used by Parcel.readParcelable in CashierOrderQueryOutMsgProd to rebuild the nested theme.
     */
    public static final Creator<CashierTheme> CREATOR = new Creator<CashierTheme>() {
        @Override
        public CashierTheme createFromParcel(Parcel parcel) {
            return new CashierTheme(parcel);
        }

        @Override
        public CashierTheme[] newArray(int size) {
            return new CashierTheme[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(logoUrl);
        parcel.writeString(themeCode);
        parcel.writeString(themeName);
        parcel.writeString(title);
    }
}
