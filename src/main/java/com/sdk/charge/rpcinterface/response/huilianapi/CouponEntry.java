/*
 * Holds one coupon record as parsed from JSON by Gson, with each field bound to the JSON key in
 * its @SerializedName annotation, and it can also travel through Java serialization. Apart from
 * the two boolean flags, every value is kept as the raw string from the response, including
 * amounts, dates and the deleted marker. Any arithmetic, date comparison or flag test therefore
 * has to parse the value where it is used. The getters and setters only read and write the fields,
 * with no checks, trimming or conversion.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponEntry implements Serializable {

    /**
     * Starts as false and stays false when the JSON has no "selected" key. Gson builds the object
     * through the implicit no-argument constructor, so this initializer runs before the fields are
     * filled; a JSON true overrides it, and setSelected can change it afterwards.
     */
    @SerializedName("selected")
    private boolean selected = false;
    /**
     * Has no initializer, but as a primitive boolean it is false whenever the JSON omits it, so a
     * missing key and an explicit false cannot be told apart.
     */
    @SerializedName("unUse")
    private boolean unUse;
    @SerializedName("activityCode")
    private String activityCode;
    @SerializedName("activityName")
    private String activityName;
    @SerializedName("activityType")
    private String activityType;
    /**
     * Money values such as this one and consumeAmount arrive as strings, so a caller that totals
     * them must parse them first: joining "5" and "3" gives "53", not 8.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("city")
    private String city;
    @SerializedName("consumeAmount")
    private String consumeAmount;
    @SerializedName("consumeDate")
    private String consumeDate;
    @SerializedName("consumeNumber")
    private String consumeNumber;
    @SerializedName("couponsCode")
    private String couponsCode;
    @SerializedName("couponsType")
    private String couponsType;
    @SerializedName("couponsTypeName")
    private String couponsTypeName;

    /**
     * The validity window is two plain strings, and nothing here checks that either one is a date
     * or that the start comes before the end, so comparisons need parsing in the caller's format.
     */
    @SerializedName("efficientEndDate")
    private String efficientEndDate;
    @SerializedName("efficientStartDate")
    private String efficientStartDate;

    @SerializedName("gmtCreate")
    private String gmtCreate;
    @SerializedName("hoCouponsId")
    private String hoCouponsId;
    /**
     * Kept as a string rather than a boolean, so it has to be compared as text, for example with
     * equals, instead of being tested directly.
     */
    @SerializedName("isDeleted")
    private String isDeleted;
    @SerializedName("partyId")
    private String partyId;
    @SerializedName("rewardCode")
    private String rewardCode;
    @SerializedName("rewardLimit")
    private String rewardLimit;
    @SerializedName("rewardName")
    private String rewardName;
    @SerializedName("status")
    private String status;
    @SerializedName("userType")
    private String userType;


    /**
     * Each getter returns the stored reference as it is, which is null for any key the JSON did
     * not contain.
     */
    public String getActivityCode() {
        return this.activityCode;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getActivityType() {
        return this.activityType;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCity() {
        return this.city;
    }

    public String getConsumeAmount() {
        return this.consumeAmount;
    }

    public String getConsumeDate() {
        return this.consumeDate;
    }

    public String getConsumeNumber() {
        return this.consumeNumber;
    }

    public String getCouponsCode() {
        return this.couponsCode;
    }

    public String getCouponsType() {
        return this.couponsType;
    }

    public String getCouponsTypeName() {
        return this.couponsTypeName;
    }

    public String getEfficientEndDate() {
        return this.efficientEndDate;
    }

    public String getEfficientStartDate() {
        return this.efficientStartDate;
    }

    public String getGmtCreate() {
        return this.gmtCreate;
    }

    public String getHoCouponsId() {
        return this.hoCouponsId;
    }

    public String getIsDeleted() {
        return this.isDeleted;
    }

    public String getPartyId() {
        return this.partyId;
    }

    public String getRewardCode() {
        return this.rewardCode;
    }

    public String getRewardLimit() {
        return this.rewardLimit;
    }

    public String getRewardName() {
        return this.rewardName;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUserType() {
        return this.userType;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isUnUse() {
        return unUse;
    }

    /**
     * Setters assign without validation, so null or an empty string is stored unchanged.
     */
    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConsumeAmount(String consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public void setConsumeDate(String consumeDate) {
        this.consumeDate = consumeDate;
    }

    public void setConsumeNumber(String consumeNumber) {
        this.consumeNumber = consumeNumber;
    }

    public void setCouponsCode(String couponsCode) {
        this.couponsCode = couponsCode;
    }

    public void setCouponsType(String couponsType) {
        this.couponsType = couponsType;
    }

    public void setCouponsTypeName(String couponsTypeName) {
        this.couponsTypeName = couponsTypeName;
    }

    public void setEfficientEndDate(String efficientEndDate) {
        this.efficientEndDate = efficientEndDate;
    }

    public void setEfficientStartDate(String efficientStartDate) {
        this.efficientStartDate = efficientStartDate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setHoCouponsId(String hoCouponsId) {
        this.hoCouponsId = hoCouponsId;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }

    public void setRewardLimit(String rewardLimit) {
        this.rewardLimit = rewardLimit;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    /**
     * Besides the JSON, this is the only way to change the selection flag. It changes this
     * instance in place, so every holder of the same object reference sees the new value.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnUse(boolean unUse) {
        this.unUse = unUse;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

}
