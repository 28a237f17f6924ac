/*
 * Carries three text values that Gson maps from the keys qrCode, sessionKey and status. It is
 * Serializable so it can pass through Java serialization.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields are plain text with no checks, and an absent key leaves its field null.
 */
public class ScanLoginEntry implements Serializable {  //扫描二维码登录

    @SerializedName("qrCode")
    private String qrCode;
    @SerializedName("sessionKey")
    private String sessionKey;
    @SerializedName("status")
    private String status;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
