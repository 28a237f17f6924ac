/*
 * Carries three string values that Gson reads from the capitalised JSON keys AccessToken, Time and
 * TokenAvaliableTime, with plain accessors.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenEntry implements Serializable {

    @SerializedName("AccessToken")
    private String AccessToken;
    @SerializedName("Time")
    private String Time;
    /**
     * Gson matches the key spelled exactly "TokenAvaliableTime". The value is a String, so any
     * time arithmetic needs the caller to parse it first.
     */
    @SerializedName("TokenAvaliableTime")
    private String TokenAvaliableTime;

    public String getAccessToken() {
        return AccessToken;
    }

    public String getTime() {
        return Time;
    }

    public String getTokenAvaliableTime() {
        return TokenAvaliableTime;
    }

    /**
     * The parameter names differ in case from the capitalised fields, so a plain assignment
     * without "this" reaches the field.
     */
    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setTokenAvaliableTime(String tokenAvaliableTime) {
        TokenAvaliableTime = tokenAvaliableTime;
    }
}
