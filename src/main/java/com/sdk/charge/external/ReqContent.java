/*
 * Carries what the host app supplies to ChargeSDK. It holds the client key, charge client key,
 * secret and sign that are copied into SdkConfig, plus the customer profile and car list that
 * become extras for the authorization screen. It is a mutable bean with no validation, so any
 * field may be null, and ChargeSDK passes the values on unchanged.
 */
package com.sdk.charge.external;

import java.util.ArrayList;

/**
 * 请求实体内容
 */
public class ReqContent {

    private String baiduMapKey;
    /**
     * Copied into SdkConfig.sourceTag.
     */
    private String clientKey;
    /**
     * Copied into SdkConfig.appKey.
     */
    private String chargeClientKey;
    /**
     * Copied into SdkConfig.appSecret.
     */
    private String clientSecret;
    /**
     * Copied into SdkConfig.signSalt.
     */
    private String clientSign;
    /**
     * Sent as the "car_details" extra. It is declared as ArrayList because
     * putParcelableArrayListExtra requires that type.
     */
    private ArrayList<CarDetails> carDetailsList;
    // 客户uuid
    private String uuid;
    // 车主姓名
    private String customerName;
    // 手机号码
    private String phoneNumber;
    // 城市
    private String city;

    public String getBaiduMapKey() {
        return baiduMapKey;
    }

    /**
     * Returns the stored list itself rather than a copy, so later changes by the caller are
     * visible here.
     */
    public ArrayList<CarDetails> getCarDetailsList() {
        return carDetailsList;
    }

    public String getChargeClientKey() {
        return chargeClientKey;
    }

    public String getCity() {
        return city;
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getClientSign() {
        return clientSign;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBaiduMapKey(String baiduMapKey) {
        this.baiduMapKey = baiduMapKey;
    }

    public void setCarDetailsList(ArrayList<CarDetails> carDetailsList) {
        this.carDetailsList = carDetailsList;
    }

    public void setChargeClientKey(String chargeClientKey) {
        this.chargeClientKey = chargeClientKey;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setClientSign(String clientSign) {
        this.clientSign = clientSign;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
