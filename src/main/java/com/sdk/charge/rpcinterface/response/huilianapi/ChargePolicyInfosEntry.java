/*
 * Holds one billing period of a pricing policy, with electricity price, service fee and start time
 * bound by Gson from capitalized keys and kept as text.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChargePolicyInfosEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("ElecPrice")
    private String ElecPrice;// 电价
    @SerializedName("SevicePrice")
    private String SevicePrice;// 服务费
    @SerializedName("StartTime")
    private String StartTime;// 开始时间

    public String getElecPrice() {
        return ElecPrice;
    }

    public String getSevicePrice() {
        return SevicePrice;
    }

    public String getStartTime() {
        return StartTime;
    }

    /**
     * Each setter parameter differs from its field only in the first letter, so the bare
     * assignments still target the fields.
     */
    public void setElecPrice(String elecPrice) {
        ElecPrice = elecPrice;
    }

    public void setSevicePrice(String sevicePrice) {
        SevicePrice = sevicePrice;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }
}
