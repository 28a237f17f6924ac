/*
 * Maps one transaction record from JSON onto a flat bean through Gson, with each field tied to the
 * key in its @SerializedName annotation. Every field is a String except htTransfarWasteId, which
 * is an int. Amounts, dates and status values therefore arrive as raw text, and callers must do
 * any numeric or date handling. Getters return the stored value and setters replace it without
 * checks, so a record can be changed after parsing and nothing keeps related fields consistent.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionDetailEntry implements Serializable {

    /**
     * accountNumber, partyId and customerName sit beside transfarAccountNumber, transfarPartyId
     * and transfarCustomerName, which are bound to separate keys; nothing in this class links the
     * two sets.
     */
    @SerializedName("accountNumber")
    private String accountNumber;
    /**
     * preAmount, transactionAmount and afterAmount are strings, and this class does not check that
     * they agree. A caller that needs preAmount "100.00" minus transactionAmount "25.50" to equal
     * afterAmount "74.50" must parse and compare them itself; BigDecimal keeps such two-decimal
     * text exact, where double may not.
     */
    @SerializedName("afterAmount")
    private String afterAmount;
    @SerializedName("agentAccountNumber")
    private String agentAccountNumber;
    @SerializedName("agentName")
    private String agentName;
    @SerializedName("bizType")
    private String bizType;
    @SerializedName("city")
    private String city;
    @SerializedName("customerName")
    private String customerName;
    /**
     * gmtCreate and transactionDate hold the raw JSON text; no format is parsed or enforced here.
     */
    @SerializedName("gmtCreate")
    private String gmtCreate;
    /**
     * This is the only primitive field. A missing key leaves it at 0, and a JSON value with a
     * fraction or outside int range makes Gson fail the whole parse rather than this field alone.
     */
    @SerializedName("htTransfarWasteId")
    private int htTransfarWasteId;
    @SerializedName("memo")
    private String memo;
    @SerializedName("partyId")
    private String partyId;
    @SerializedName("payChannel")
    private String payChannel;
    @SerializedName("payType")
    private String payType;
    @SerializedName("preAmount")
    private String preAmount;
    /**
     * status, bizType, payType, payChannel, userType and transfarDirect are free strings with no
     * set of allowed values, so caller comparisons must match the exact text the JSON carries.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("terminal")
    private String terminal;
    @SerializedName("transactionAmount")
    private String transactionAmount;
    @SerializedName("transactionDate")
    private String transactionDate;
    @SerializedName("transfarAccountNumber")
    private String transfarAccountNumber;
    @SerializedName("transfarCustomerName")
    private String transfarCustomerName;
    @SerializedName("transfarDirect")
    private String transfarDirect;
    @SerializedName("transfarNumber")
    private String transfarNumber;
    @SerializedName("transfarPartyId")
    private String transfarPartyId;
    @SerializedName("userType")
    private String userType;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAfterAmount() {
        return afterAmount;
    }

    public String getAgentAccountNumber() {
        return agentAccountNumber;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getBizType() {
        return bizType;
    }

    public String getCity() {
        return city;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    /**
     * Returns 0 both for a real zero and for a record that had no such key.
     */
    public int getHtTransfarWasteId() {
        return htTransfarWasteId;
    }

    public String getMemo() {
        return memo;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getPayType() {
        return payType;
    }

    public String getPreAmount() {
        return preAmount;
    }

    public String getStatus() {
        return status;
    }

    public String getTerminal() {
        return terminal;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransfarAccountNumber() {
        return transfarAccountNumber;
    }

    public String getTransfarCustomerName() {
        return transfarCustomerName;
    }

    public String getTransfarDirect() {
        return transfarDirect;
    }

    public String getTransfarNumber() {
        return transfarNumber;
    }

    public String getTransfarPartyId() {
        return transfarPartyId;
    }

    public String getUserType() {
        return userType;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAfterAmount(String afterAmount) {
        this.afterAmount = afterAmount;
    }

    public void setAgentAccountNumber(String agentAccountNumber) {
        this.agentAccountNumber = agentAccountNumber;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setHtTransfarWasteId(int htTransfarWasteId) {
        this.htTransfarWasteId = htTransfarWasteId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPreAmount(String preAmount) {
        this.preAmount = preAmount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setTransfarAccountNumber(String transfarAccountNumber) {
        this.transfarAccountNumber = transfarAccountNumber;
    }

    public void setTransfarCustomerName(String transfarCustomerName) {
        this.transfarCustomerName = transfarCustomerName;
    }

    public void setTransfarDirect(String transfarDirect) {
        this.transfarDirect = transfarDirect;
    }

    public void setTransfarNumber(String transfarNumber) {
        this.transfarNumber = transfarNumber;
    }

    public void setTransfarPartyId(String transfarPartyId) {
        this.transfarPartyId = transfarPartyId;
    }

    /**
     * Setters accept null, which replaces the parsed string and makes the matching getter return
     * null.
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }
}
