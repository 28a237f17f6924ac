/*
 * Pairs one numeric value with two text values, all mapped from JSON by Gson.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SettleMethodEntry implements Serializable {  //结算方式的实体
    /**
     * A primitive double: a missing or null key leaves 0.0, and a non-numeric value makes Gson
     * fail the parse. Binary floating point cannot hold decimal fractions such as 0.1 exactly.
     */
    @SerializedName("amount")
    private double amount;
    @SerializedName("verifyType")
    private String verifyType;
    @SerializedName("verifyTypeName")
    private String verifyTypeName;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getVerifyTypeName() {
        return verifyTypeName;
    }

    public void setVerifyTypeName(String verifyTypeName) {
        this.verifyTypeName = verifyTypeName;
    }
}
