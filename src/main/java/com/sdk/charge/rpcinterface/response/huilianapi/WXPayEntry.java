/*
 * Holds a set of payment-request strings that Gson reads from JSON keys such as appId, prepayId,
 * nonceStr and paySign, with one getter and setter per field and no logic of its own.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WXPayEntry implements Serializable {

    @SerializedName("appId")
    private String appId;
    @SerializedName("businessRecordNumber")
    private String businessRecordNumber;
    @SerializedName("mchId")
    private String mchId;
    @SerializedName("nonceStr")
    private String nonceStr;
    /**
     * Each value is kept exactly as received; nothing here recomputes or checks any field against
     * the others.
     */
    @SerializedName("packageValue")
    private String packageValue;
    @SerializedName("paySign")
    private String paySign;
    @SerializedName("prePayUrl")
    private String prePayUrl;
    @SerializedName("prepayId")
    private String prepayId;
    /**
     * timeStamp is a String, not a number, so it keeps the exact text received, including any
     * leading zeros, and callers must parse it if they need a time value.
     */
    @SerializedName("timeStamp")
    private String timeStamp;

    public String getAppId() {
        return appId;
    }

    public String getBusinessRecordNumber() {
        return businessRecordNumber;
    }

    public String getMchId() {
        return mchId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrePayUrl() {
        return prePayUrl;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Setters store values as given without checks, so an entry built by hand instead of by Gson
     * carries null in any field that was never set.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBusinessRecordNumber(String businessRecordNumber) {
        this.businessRecordNumber = businessRecordNumber;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setPrePayUrl(String prePayUrl) {
        this.prePayUrl = prePayUrl;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
