/*
 * Carries four text values that Gson copies out of one JSON object and back. It has no logic
 * beyond plain getters and setters.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

public class QueryChargeAccountEntry { //充电账户
    @SerializedName("accountType")
    private String accountType;
    @SerializedName("accountTypeName")
    private String accountTypeName;
    @SerializedName("availableAmount")
    private String availableAmount;     //可用金额
    /**
     * The JSON key is "amount", but the field and its accessors are named balance, so a search for
     * getAmount will not find it. Serializing writes the key "amount" again.
     */
    @SerializedName("amount")
    private String balance;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
