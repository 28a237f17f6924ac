/*
 * Plain bean with getters and setters only, not Parcelable, so it cannot be passed in a Parcel or
 * Intent extra the way the other models can. It holds merchant, order and pay ids together with
 * app ids and order or trade strings.
 */
package com.lanrotor.gpaysdk.service.models;

/**
 * 微信小程序下单获取结果bean对象
 */
public class GPayChannelWX {

    /**
     * 商户号
     */
    private String merId;
    private String orderId;
    private String payId;

    /**
     * 商户号
     * @return merId
     */
    public String getMerId() {
        return merId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayId() {
        return payId;
    }

    /**
     * The encrypted fields are only stored; nothing in this class decrypts them.
     */
    private String appId;
    private String cmbMiniAppId;
    private String encryptedCmbOrderId;
    private String encryptedTradeInfo;
    /**
     * Held beside encryptedCmbOrderId; the class does not derive one from the other.
     */
    private String cmbOrderId;

    public String getAppId() {
        return appId;
    }

    public String getCmbMiniAppId() {
        return cmbMiniAppId;
    }

    public String getCmbOrderId() {
        return cmbOrderId;
    }

    public String getEncryptedCmbOrderId() {
        return encryptedCmbOrderId;
    }

    public String getEncryptedTradeInfo() {
        return encryptedTradeInfo;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCmbMiniAppId(String cmbMiniAppId) {
        this.cmbMiniAppId = cmbMiniAppId;
    }

    public void setCmbOrderId(String cmbOrderId) {
        this.cmbOrderId = cmbOrderId;
    }

    public void setEncryptedCmbOrderId(String encryptedCmbOrderId) {
        this.encryptedCmbOrderId = encryptedCmbOrderId;
    }

    public void setEncryptedTradeInfo(String encryptedTradeInfo) {
        this.encryptedTradeInfo = encryptedTradeInfo;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }
}
