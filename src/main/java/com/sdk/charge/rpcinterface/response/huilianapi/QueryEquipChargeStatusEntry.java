/*
 * Holds one JSON status object whose keys are mostly capitalized; Gson decodes and encodes it
 * through reflection on the fields. Numeric readings are primitives, several values are untyped
 * Object so whatever JSON shape arrives is kept, and the rest are text. Getters and setters only
 * read and write fields, with no checks or conversions.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

public class QueryEquipChargeStatusEntry {

    /**
     * Primitive int, so a missing or null key leaves 0, and callers cannot tell an absent value
     * from one coded 0.
     */
    @SerializedName("ConnectorStatus")
    private int ConnectorStatus;
    /**
     * VoltageA through CurrentC are independent doubles. Each defaults to 0.0 when its key is
     * missing, and a non-numeric value fails the whole parse.
     */
    @SerializedName("VoltageA")
    private double VoltageA;
    @SerializedName("CurrentA")
    private double CurrentA;
    @SerializedName("VoltageB")
    private double VoltageB;
    @SerializedName("CurrentB")
    private double CurrentB;
    @SerializedName("VoltageC")
    private double VoltageC;
    @SerializedName("CurrentC")
    private double CurrentC;
    /**
     * Stored exactly as sent, with no range enforced, so any double Gson reads is kept.
     */
    @SerializedName("Soc")
    private double Soc;
    /**
     * The same zero default as ConnectorStatus applies to this int.
     */
    @SerializedName("StartChargeSeqStat")
    private int StartChargeSeqStat;
    /**
     * Typed Object, so Gson keeps whatever JSON value arrives in its generic form (a map, list,
     * string, number or boolean), or null. Callers must check the runtime type before casting.
     */
    @SerializedName("ConnectorID")
    private Object ConnectorID;
    @SerializedName("TotalPower")
    private double TotalPower;
    /**
     * ElecMoney and SeviceMoney are untyped like ConnectorID, while TotalMoney beside them is a
     * String, so the three cannot be summed without converting each one first.
     */
    @SerializedName("ElecMoney")
    private Object ElecMoney;
    @SerializedName("SeviceMoney")
    private Object SeviceMoney;
    @SerializedName("TotalMoney")
    private String TotalMoney;
    @SerializedName("StartChargeSeq")
    private Object StartChargeSeq;
    /**
     * Untyped here, unlike the typed list in QueryChargeDetailInfoEntry, so a JSON array under
     * this key arrives as Gson's generic list form rather than as ChargedetailsBean objects.
     */
    @SerializedName("ChargeDetails")
    private Object ChargeDetails;
    /**
     * StartTime and EndTime are untyped while CreateDate is a String, so these values may arrive
     * in different JSON shapes and need separate handling.
     */
    @SerializedName("StartTime")
    private Object StartTime;
    @SerializedName("EndTime")
    private Object EndTime;
    @SerializedName("CreateDate")
    private String CreateDate;
    @SerializedName("OrderNumber")
    private String OrderNumber;
    @SerializedName("ChargeDuration")
    private String ChargeDuration;
    @SerializedName("SumPeriod")
    private Object SumPeriod;
    /**
     * The key is matched exactly, mixed capitals included, so a payload using any other spelling
     * leaves this field null.
     */
    @SerializedName("PowerStatioNname")
    private String PowerStatioNname;
    /**
     * Unlike every other key in this class, orderstatus starts in lower case and must arrive in
     * that exact case.
     */
    @SerializedName("orderstatus")
    private String orderstatus;

    public int getConnectorStatus() {
        return ConnectorStatus;
    }

    public void setConnectorStatus(int ConnectorStatus) {
        this.ConnectorStatus = ConnectorStatus;
    }

    public double getVoltageA() {
        return VoltageA;
    }

    public void setVoltageA(double VoltageA) {
        this.VoltageA = VoltageA;
    }

    public double getCurrentA() {
        return CurrentA;
    }

    public void setCurrentA(double CurrentA) {
        this.CurrentA = CurrentA;
    }

    public double getVoltageB() {
        return VoltageB;
    }

    public void setVoltageB(double VoltageB) {
        this.VoltageB = VoltageB;
    }

    public double getCurrentB() {
        return CurrentB;
    }

    public void setCurrentB(double CurrentB) {
        this.CurrentB = CurrentB;
    }

    public double getVoltageC() {
        return VoltageC;
    }

    public void setVoltageC(double VoltageC) {
        this.VoltageC = VoltageC;
    }

    public double getCurrentC() {
        return CurrentC;
    }

    public void setCurrentC(double CurrentC) {
        this.CurrentC = CurrentC;
    }

    public double getSoc() {
        return Soc;
    }

    public void setSoc(double Soc) {
        this.Soc = Soc;
    }

    public int getStartChargeSeqStat() {
        return StartChargeSeqStat;
    }

    public void setStartChargeSeqStat(int StartChargeSeqStat) {
        this.StartChargeSeqStat = StartChargeSeqStat;
    }

    public Object getConnectorID() {
        return ConnectorID;
    }

    public void setConnectorID(Object ConnectorID) {
        this.ConnectorID = ConnectorID;
    }

    public double getTotalPower() {
        return TotalPower;
    }

    public void setTotalPower(double TotalPower) {
        this.TotalPower = TotalPower;
    }

    public Object getElecMoney() {
        return ElecMoney;
    }

    public void setElecMoney(Object ElecMoney) {
        this.ElecMoney = ElecMoney;
    }

    public Object getSeviceMoney() {
        return SeviceMoney;
    }

    public void setSeviceMoney(Object SeviceMoney) {
        this.SeviceMoney = SeviceMoney;
    }

    public String getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(String TotalMoney) {
        this.TotalMoney = TotalMoney;
    }

    public Object getStartChargeSeq() {
        return StartChargeSeq;
    }

    public void setStartChargeSeq(Object StartChargeSeq) {
        this.StartChargeSeq = StartChargeSeq;
    }

    public Object getChargeDetails() {
        return ChargeDetails;
    }

    public void setChargeDetails(Object ChargeDetails) {
        this.ChargeDetails = ChargeDetails;
    }

    public Object getStartTime() {
        return StartTime;
    }

    public void setStartTime(Object StartTime) {
        this.StartTime = StartTime;
    }

    public Object getEndTime() {
        return EndTime;
    }

    public void setEndTime(Object EndTime) {
        this.EndTime = EndTime;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

    public String getChargeDuration() {
        return ChargeDuration;
    }

    public void setChargeDuration(String ChargeDuration) {
        this.ChargeDuration = ChargeDuration;
    }

    public Object getSumPeriod() {
        return SumPeriod;
    }

    public void setSumPeriod(Object SumPeriod) {
        this.SumPeriod = SumPeriod;
    }

    public String getPowerStatioNname() {
        return PowerStatioNname;
    }

    public void setPowerStatioNname(String PowerStatioNname) {
        this.PowerStatioNname = PowerStatioNname;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }
}
