/*
 * Represents one row of a charging list as Gson binds it from JSON keys, stored as strings. It
 * holds two order numbers, connector, duration, energy, station, a QR flag, SOC, start time, live
 * status, a plate and a unit id. Getters and setters pass values through unchanged.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 充电列表
 */
public class ChargingListEntity implements Serializable{

      /**
       * Per the field comments, which of the two order-number fields is filled depends on the call
       * that produced the row, so check both for null.
       */
      @SerializedName("huilianchargeorderid")
      private String huilianchargeorderid;//此订单号为charge赋值返回
      @SerializedName("ordernumber")
      private String ordernumber;//此订单号为stopcharge赋值返回，二维码订单此字段为charge赋值的时候返回
      @SerializedName("connectorId")
      private String connectorId;//充电桩连接器ID
      @SerializedName("chargeduration")
      private String chargeduration;// 充电时长，实例值：30分钟
      /**
       * Per its comment the energy is text with two decimals, such as "12.30". Parsing it with a
       * decimal type keeps those digits exact.
       */
      @SerializedName("chargekwh")
      private String chargekwh;// 终端累计充电电量（定点显示小数点后两位 单位kwh）
      @SerializedName("powerstationname")
      private String powerstationname; // 充电站名
      /**
       * Only the string "2" has a documented meaning, so compare against that exact text. Null
       * means the key was absent.
       */
      @SerializedName("qrCode")
      private String qrCode;// 是否为二维码订单2:二维码订单
      @SerializedName("soc")
      private String soc;// 电池当前电量
      @SerializedName("starttime")
      private String starttime;// 开始充电时间
      /**
       * The live status is text, and the codes in the field comment include "0" for unknown. That
       * differs from a null status, which means the key was not sent.
       */
      @SerializedName("status")
      private String status;// 充电状态实时状态 2：启动中 3：充电中 9：停止中 0：未知
      @SerializedName("realname")
      private String realname;// 车牌号
      @SerializedName("partyid")
      private String partyid;// 单位ID

    public String getHuilianchargeorderid() {
        return huilianchargeorderid;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getConnectorId() {
        return connectorId;
    }

    public String getChargeduration() {
        return chargeduration;
    }

    public String getChargekwh() {
        return chargekwh;
    }

    public String getPowerstationname() {
        return powerstationname;
    }

    public String getRealname() {
        return realname;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getSoc() {
        return soc;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStatus() {
        return status;
    }

    public String getPartyid() {
        return partyid;
    }

    public void setHuilianchargeorderid(String huilianchargeorderid) {
        this.huilianchargeorderid = huilianchargeorderid;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public void setChargeduration(String chargeduration) {
        this.chargeduration = chargeduration;
    }

    public void setChargekwh(String chargekwh) {
        this.chargekwh = chargekwh;
    }

    public void setPowerstationname(String powerstationname) {
        this.powerstationname = powerstationname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }
}
