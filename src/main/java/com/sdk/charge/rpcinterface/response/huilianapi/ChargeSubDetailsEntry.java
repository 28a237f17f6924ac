/*
 * Describes one fee period within a charging session, bound by Gson from an item of the
 * ChargeDetails array. It holds the period's start and end times, energy, electricity and service
 * money, and unit prices, each as a string.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChargeSubDetailsEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("DetailElecMoney")
    private String DetailElecMoney;//累计电费
    @SerializedName("DetailEndTime")
    private String DetailEndTime;// 费段结束时间
    @SerializedName("DetailPower")
    private String DetailPower;//累计电量
    /**
     * The service money for this period follows the same key pattern as DetailElecMoney. Gson
     * fills it only if the key text matches the payload character for character.
     */
    @SerializedName("DetailSeviceMoney")
    private String DetailSeviceMoney;
    @SerializedName("DetailStartTime")
    private String DetailStartTime;// 费段开始时间
    @SerializedName("ElecPrice")
    private String ElecPrice;//电价
    @SerializedName("SevicePrice")
    private String SevicePrice;//服务费单价

    /**
     * 累计电费
     * @return
     */
    public String getDetailElecMoney() {
        return DetailElecMoney;
    }

    /**
     * 费段结束时间
     * @return
     */
    public String getDetailEndTime() {
        return DetailEndTime;
    }

    /**
     * 累计电量
     * @return
     */
    public String getDetailPower() {
        return DetailPower;
    }

    /**
     * Returns the service money of the period, or null when the payload omits DetailSeviceMoney.
     */
    public String getDetailSeviceMoney() {
        return DetailSeviceMoney;
    }

    /**
     * 费段开始时间
     * @return
     */
    public String getDetailStartTime() {
        return DetailStartTime;
    }

    /**
     * 电价
     * @return
     */
    public String getElecPrice() {
        return ElecPrice;
    }

    /**
     * 服务费单价
     * @return
     */
    public String getSevicePrice() {
        return SevicePrice;
    }

    /**
     * Parameters differ from fields only in the case of the first letter, so the unqualified
     * assignment still writes the field.
     */
    public void setDetailElecMoney(String detailElecMoney) {
        DetailElecMoney = detailElecMoney;
    }

    public void setDetailEndTime(String detailEndTime) {
        DetailEndTime = detailEndTime;
    }

    public void setDetailPower(String detailPower) {
        DetailPower = detailPower;
    }

    public void setDetailSeviceMoney(String detailSeviceMoney) {
        DetailSeviceMoney = detailSeviceMoney;
    }

    public void setDetailStartTime(String detailStartTime) {
        DetailStartTime = detailStartTime;
    }

    public void setElecPrice(String elecPrice) {
        ElecPrice = elecPrice;
    }

    public void setSevicePrice(String sevicePrice) {
        SevicePrice = sevicePrice;
    }
}
