/*
 * Models the live or final state of one charging session as Gson reads it from JSON. This covers
 * connector id and status, per-phase current and voltage, accumulated money and energy, start, end
 * and creation times, SOC, and a list of fee-period breakdowns. Every scalar arrives as a string,
 * so amperes, volts and yuan must be parsed by the reader. The nested ChargeDetails array becomes
 * ChargeSubDetailsEntry objects, one per element. Setters only replace fields, and getters return
 * them untouched, including the list reference.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChargeStopOrderInfoEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * When the payload has no ChargeDetails key, the list stays null rather than empty, so check
     * it before iterating.
     */
    @SerializedName("ChargeDetails")
    private List<ChargeSubDetailsEntry> ChargeDetails;// 分段信息
    @SerializedName("ConnectorID")
    private String ConnectorID;// 连接器编号
    @SerializedName("ConnectorStatus")
    private String ConnectorStatus;// 连接器状态
    @SerializedName("CurrentA")
    private String CurrentA;// A相电流(A)
    @SerializedName("CurrentB")
    private String CurrentB;// B相电流(A)
    @SerializedName("CurrentC")
    private String CurrentC;// C相电流(A)
    @SerializedName("ElecMoney")
    private String ElecMoney;// 累计电费(元)
    @SerializedName("SeviceMoney")
    private String SeviceMoney;// 累计服务费(元)
    @SerializedName("StartChargeSeq")
    private String StartChargeSeq;// 启动充电序列号
    /**
     * The state codes arrive as strings, so compare them as text. Gson does not turn them into
     * numbers here.
     */
    @SerializedName("StartChargeSeqStat")
    private String StartChargeSeqStat;// 订单状态2: 启动成功 3：充电开始4 ：充电成功5 ：启动充电失败时需要此订单编号查询平台
    @SerializedName("StartTime")
    private String StartTime;// 充电开始时间
    @SerializedName("SumPeriod")
    private String SumPeriod;// 充电当前费率
    @SerializedName("TotalMoney")
    private String TotalMoney;// 累计总费用(元)
    @SerializedName("TotalPower")
    private String TotalPower;// 累计电量(度)
    @SerializedName("VoltageA")
    private String VoltageA;// A相电压(V)
    @SerializedName("VoltageB")
    private String VoltageB;// B相电压(V)
    @SerializedName("VoltageC")
    private String VoltageC;// C相电压(V)
    /**
     * Per its comment the duration uses a colon-separated pattern, unlike the worded minutes in
     * ChargingListEntity, so each needs its own parsing.
     */
    @SerializedName("ChargeDuration")
    private String ChargeDuration;// 充电时长 xx:xx:xx
    @SerializedName("EndTime")
    private String EndTime;// 充电结束时间
    @SerializedName("CreateDate")
    private String CreateDate;// 充电订单创建时间
    /**
     * The key is Soc with a capital S, while ChargingListEntity reads lowercase soc. Gson does not
     * treat the two as the same key.
     */
    @SerializedName("Soc")
    private String Soc;// SOC(%)



    /**
     * 分段信息
     * @return
     */
    public List<ChargeSubDetailsEntry> getChargeDetails() {
        // Hands back the stored list itself, so adding or removing periods through it alters this
        // object.
        return ChargeDetails;
    }

    /**
     * 连接器编号
     * @return
     */
    public String getConnectorID() {
        return ConnectorID;
    }

    /**
     * 连接器状态
     * @return (01未知（表示接受异常） 02空闲 03占用(未插枪) 04占用(已插枪) 05占用(充电中) 06占用(预约锁定) 07 占用(异常))
     */
    public String getConnectorStatus() {
        // The status is a two-digit string such as "02", so the leading zero matters: comparing
        // the text against "2" fails, while parsing it and comparing with 2 succeeds.
        return ConnectorStatus;
    }

    /**
     * A电流：（A）
     * @return
     */
    public String getCurrentA() {
        return CurrentA;
    }

    /**
     * B相电流(A)
     * @return
     */
    public String getCurrentB() {
        return CurrentB;
    }

    /**
     *C相电流(A)
     * @return
     */
    public String getCurrentC() {
        return CurrentC;
    }

    /**
     * 累计电费
     * @return
     */
    public String getElecMoney() {
        return ElecMoney;
    }

    /**
     * 累计服务费
     * @return
     */
    public String getSeviceMoney() {
        return SeviceMoney;
    }

    /**
     * 启动充电序列号
     * @return
     */
    public String getStartChargeSeq() {
        return StartChargeSeq;
    }

    public String getStartChargeSeqStat() {
        return StartChargeSeqStat;
    }

    /**
     * 充电开始时间
     * @return
     */
    public String getStartTime() {
        return StartTime;
    }

    /**
     * 充电当前费率
     * @return
     */
    public String getSumPeriod() {
        return SumPeriod;
    }

    /**
     * 累计总费用
     * @return
     */
    public String getTotalMoney() {
        // TotalMoney is delivered by the payload as its own value. Nothing here sums ElecMoney and
        // SeviceMoney to produce it.
        return TotalMoney;
    }

    /**
     *累计电量
     * @return
     */
    public String getTotalPower() {
        return TotalPower;
    }

    /**
     *A相电压(V)
     * @return
     */
    public String getVoltageA() {
        return VoltageA;
    }

    /**
     * B相电压(V)
     * @return
     */
    public String getVoltageB() {
        return VoltageB;
    }

    /**
     *C相电压(V)
     * @return
     */
    public String getVoltageC() {
        return VoltageC;
    }

    /**
     * 充电时长
     * @return
     */
    public String getChargeDuration() {
        return ChargeDuration;
    }

    /**
     * 充电结束时间
     * @return
     */
    public String getEndTime() {
        return EndTime;
    }

    /**
     *充电订单创建时间
     * @return
     */
    public String getCreateDate() {
        return CreateDate;
    }

    /**
     *SOC(%)
     * @return
     */
    public String getSoc() {
        return Soc;
    }

    /**
     * Stores the given list reference without copying, so later changes by the caller show up in
     * this entry.
     */
    public void setChargeDetails(List<ChargeSubDetailsEntry> chargeDetails) {
        ChargeDetails = chargeDetails;
    }

    public void setChargeDuration(String chargeDuration) {
        ChargeDuration = chargeDuration;
    }

    /**
     * Each setter parameter is the field name with a lowercase first letter, which keeps these
     * bare assignments pointing at the fields. Matching the case exactly would make them
     * self-assignments.
     */
    public void setConnectorID(String connectorID) {
        ConnectorID = connectorID;
    }

    public void setConnectorStatus(String connectorStatus) {
        ConnectorStatus = connectorStatus;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setCurrentA(String currentA) {
        CurrentA = currentA;
    }

    public void setCurrentB(String currentB) {
        CurrentB = currentB;
    }

    public void setCurrentC(String currentC) {
        CurrentC = currentC;
    }

    public void setElecMoney(String elecMoney) {
        ElecMoney = elecMoney;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setSeviceMoney(String seviceMoney) {
        SeviceMoney = seviceMoney;
    }

    public void setSoc(String soc) {
        Soc = soc;
    }

    public void setStartChargeSeq(String startChargeSeq) {
        StartChargeSeq = startChargeSeq;
    }

    public void setStartChargeSeqStat(String startChargeSeqStat) {
        StartChargeSeqStat = startChargeSeqStat;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setSumPeriod(String sumPeriod) {
        SumPeriod = sumPeriod;
    }

    public void setTotalMoney(String totalMoney) {
        TotalMoney = totalMoney;
    }

    public void setTotalPower(String totalPower) {
        TotalPower = totalPower;
    }

    public void setVoltageA(String voltageA) {
        VoltageA = voltageA;
    }

    public void setVoltageB(String voltageB) {
        VoltageB = voltageB;
    }

    public void setVoltageC(String voltageC) {
        VoltageC = voltageC;
    }
}
