/*
 * Describes one charging connector as Gson reads it from a JSON object. Each field is bound by its
 * @SerializedName key and kept as raw text, including numeric readings such as current, power and
 * voltage limits. Getters and setters only read and write the fields, so any parsing or unit
 * handling falls to the caller. The class is also Java-serializable, so the whole object can be
 * passed along.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChargeConnectorEntry implements Serializable {
    /**
     * A fixed version id keeps Java serialization compatible across builds while the field layout
     * stays readable. Changing it makes copies serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("connectorid")
    private String connectorid;// 连接器ID
    @SerializedName("connectortypename")
    private String connectortypename;// 连接器类型
    @SerializedName("electriccurrent")
    private String electriccurrent;// 电流强度
    @SerializedName("isfast")
    private String isfast;// 是否快充
    @SerializedName("nationalstandardname")
    private String nationalstandardname;// 国标信息
    @SerializedName("power")
    private String power;// 功率
    @SerializedName("powerstationname")
    private String powerstationname;// 场站名
    /**
     * This key is matched exactly, case included, so a payload that sends sumperiod in lowercase
     * like the surrounding keys would leave the field null.
     */
    @SerializedName("SumPeriod")
    private String SumPeriod;// 当前费率
    @SerializedName("voltagelowerlimits")
    private String voltagelowerlimits;// 下限电压
    @SerializedName("voltageupperlimits")
    private String voltageupperlimits;// 上限电压

    /**
     * 连接器ID
     * @return
     */
    public String getConnectorid() {
        return connectorid;
    }

    /**
     * 连接器类型
     * @return
     */
    public String getConnectortypename() {
        return connectortypename;
    }

    /**
     * 电流强度
     * @return
     */
    public String getElectriccurrent() {
        return electriccurrent;
    }

    /**
     * 是否快充
     * @return 1:快充 2:慢充
     */
    public String getIsfast() {
        // The flag is compared as text, so check for the strings given in the Javadoc rather than
        // numbers. A missing key yields null, which matches neither value.
        return isfast;
    }

    /**
     * 国标信息
     * @return
     */
    public String getNationalstandardname() {
        return nationalstandardname;
    }

    /**
     * 功率
     * @return
     */
    public String getPower() {
        return power;
    }

    /**
     * 场站名
     * @return
     */
    public String getPowerstationname() {
        return powerstationname;
    }

    /**
     * 当前费率
     * @return
     */
    public String getSumPeriod() {
        return SumPeriod;
    }

    /**
     * 下限电压
     * @return
     */
    public String getVoltagelowerlimits() {
        return voltagelowerlimits;
    }

    /**
     * 上限电压
     * @return
     */
    public String getVoltageupperlimits() {
        return voltageupperlimits;
    }

    public void setConnectorid(String connectorid) {
        this.connectorid = connectorid;
    }

    public void setConnectortypename(String connectortypename) {
        this.connectortypename = connectortypename;
    }

    public void setElectriccurrent(String electriccurrent) {
        this.electriccurrent = electriccurrent;
    }

    public void setIsfast(String isfast) {
        this.isfast = isfast;
    }

    public void setNationalstandardname(String nationalstandardname) {
        this.nationalstandardname = nationalstandardname;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPowerstationname(String powerstationname) {
        this.powerstationname = powerstationname;
    }

    /**
     * The parameter differs from the field only in case, which is why the plain assignment reaches
     * the field. Renaming the parameter to SumPeriod would turn this into a self-assignment that
     * drops the value.
     */
    public void setSumPeriod(String sumPeriod) {
        SumPeriod = sumPeriod;
    }

    public void setVoltagelowerlimits(String voltagelowerlimits) {
        this.voltagelowerlimits = voltagelowerlimits;
    }

    public void setVoltageupperlimits(String voltageupperlimits) {
        this.voltageupperlimits = voltageupperlimits;
    }
}
