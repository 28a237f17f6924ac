/*
 * Aggregates the result of a charging operation: an operation status, the order number and state,
 * nested order details and connector data, a list of billing periods, and QR-code fields. Gson
 * fills the annotated fields from matching JSON keys and builds the nested
 * ChargeStopOrderInfoEntry, ChargeConnectorEntry and ChargePolicyInfosEntry objects from
 * sub-objects and an array. The plate number and device id carry no annotation, so they bind under
 * their own field names or are set by code.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChargeEquipBusinessPolicyEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("status")
    private String status;// 操作状态
    @SerializedName("orderNumber")
    private String orderNumber;// 订单编号
    @SerializedName("orderState")
    private String orderState;// 订单状态
    @SerializedName("orderInfo")
    private ChargeStopOrderInfoEntry orderInfo;// 订单详情
    @SerializedName("connector")
    private ChargeConnectorEntry connector;// 连接器信息
    @SerializedName("PolicyInfos")
    private List<ChargePolicyInfosEntry> PolicyInfos;// 计费策略信息

    @SerializedName("qrCode")
    private String qrCode;// 二维码

    /**
     * As an int, this field defaults to 0 when the key is missing, which matches neither of the
     * two documented values.
     */
    @SerializedName("ordercount")
    private int ordercount;// 1开启直联单号 2开始不允许输单号，自动生成单号

    /**
     * This public field has no annotation, so with default Gson naming it reads the key
     * paramEntry. No getter or setter exposes it.
     */
    public ParamEntry paramEntry;

    @SerializedName("payMoney")
    private String payMoney;// 二维码时推送支付回来的金额

    private String carPlateNumber;
    private String deviceId;

    public String getCarPlateNumber() {
        return carPlateNumber;
    }

    public ChargeConnectorEntry getConnector() {
        return connector;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ChargeStopOrderInfoEntry getOrderInfo() {
        return orderInfo;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderState() {
        return orderState;
    }

    public int getOrdercount() {
        return ordercount;
    }

    public String getPayMoney() {
        return payMoney;
    }

    /**
     * Returns the list held by this object itself, so edits through the result change this entry.
     * It is null when the PolicyInfos key is absent.
     */
    public List<ChargePolicyInfosEntry> getPolicyInfos() {
        return PolicyInfos;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getStatus() {
        return status;
    }


    public void setCarPlateNumber(String carPlateNumber) {
        this.carPlateNumber = carPlateNumber;
    }

    public void setConnector(ChargeConnectorEntry connector) {
        this.connector = connector;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOrderInfo(ChargeStopOrderInfoEntry orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrdercount(int ordercount) {
        this.ordercount = ordercount;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setPolicyInfos(List<ChargePolicyInfosEntry> policyInfos) {
        PolicyInfos = policyInfos;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }



    public   static class ParamEntry implements Serializable{
        public String OperatorID;//单位ID
        public String ConnectorID;//连接器ID
        public String QRCode;//二维码编号
    }

}
