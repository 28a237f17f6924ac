/*
 * Moves thirteen string fields between Android components as a Parcelable. The constructor fills
 * each property by reading the next string from the parcel in declaration order, and writeToParcel
 * writes them back in that same order. The two orders must stay in step, or each field after a
 * mismatch receives a neighbour's value.
 */
package com.jallaza.glinx.user.data.response

import android.os.Parcel
import android.os.Parcelable

class EnterpriseCertificationBean(parcel: Parcel) : Parcelable {
    /**
     * A null read from the parcel becomes an empty string, so no property holds null after
     * construction.
     */
    var cardPicFace: String = parcel.readString() ?: ""
    var cardPicBack: String = parcel.readString() ?: ""
    var cardCode: String = parcel.readString() ?: ""
    var name: String = parcel.readString() ?: ""
    var sex: String = parcel.readString() ?: ""
    var phone: String = parcel.readString() ?: ""

    var entPic: String = parcel.readString() ?: ""
    var authPic: String = parcel.readString() ?: ""

    var entCode: String = parcel.readString() ?: ""
    var entName: String = parcel.readString() ?: ""
    var entAddress: String = parcel.readString() ?: ""
    var entType: String = parcel.readString() ?: ""
    var indType: String = parcel.readString() ?: ""
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardPicFace)
        parcel.writeString(cardPicBack)
        parcel.writeString(cardCode)
        parcel.writeString(name)
        parcel.writeString(sex)
        parcel.writeString(phone)

        parcel.writeString(entPic)
        parcel.writeString(authPic)

        parcel.writeString(entCode)
        parcel.writeString(entName)
        parcel.writeString(entAddress)
        parcel.writeString(entType)
        parcel.writeString(indType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android rebuilds Parcelables through that static field; it simply
     * calls the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<EnterpriseCertificationBean> {
        override fun createFromParcel(parcel: Parcel): EnterpriseCertificationBean {
            return EnterpriseCertificationBean(parcel)
        }

        override fun newArray(size: Int): Array<EnterpriseCertificationBean?> {
            return arrayOfNulls(size)
        }
    }
}
