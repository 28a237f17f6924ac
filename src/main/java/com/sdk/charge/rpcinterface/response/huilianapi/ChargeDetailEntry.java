/*
 * Represents one charge order record as Gson binds it from JSON, with order numbers, energy, fee,
 * payment mode and station name all kept as strings. The getters hand back the stored text
 * unchanged and the setters overwrite it, so no field is validated or converted.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChargeDetailEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("businessnumber")
    private String businessnumber;// 1笔操作订单号
    @SerializedName("chargekwh")
    private String chargekwh;//电量度数 单位kWh
    @SerializedName("createdate")
    private String createdate;//  订单添加时间
    /**
     * Per its comment the fee is in fen, so a value of 1250 means 12.50 yuan. Divide by 100 before
     * comparing it with yuan-based totals such as those in ChargeStopOrderInfoEntry.
     */
    @SerializedName("operateamount")
    private String operateamount;//费用   分为单位
    @SerializedName("ordernumber")
    private String ordernumber;//  订单号
    /**
     * This key is camel case while most of its neighbours are lowercase. Gson matches key text
     * exactly, so both styles must stay as written.
     */
    @SerializedName("parentPartyId")
    private String parentPartyId;// 上级单位Id
    @SerializedName("partyid")
    private String partyid;// 集团Id
    @SerializedName("payment")
    private String payment;// 支付方式 1:在线 2:离线
    @SerializedName("powerstationname")
    private String powerstationname;// 场站名
    @SerializedName("verifyType")
    private String verifyType;// 验证类型


    /**
     * 单号
     * @return
     */
    public String getBusinessnumber() {
        return businessnumber;
    }

    /**
     * 电量度数
     * @return 单位kWh
     */
    public String getChargekwh() {
        return chargekwh;
    }

    /**
     * 订单添加时间
     * @return
     */
    public String getCreatedate() {
        return createdate;
    }

    /**
     * 费用
     * @return 分为单位
     */
    public String getOperateamount() {
        // Gson writes fields directly by reflection, so this getter returns whatever the
        // operateamount key held, whether or not any setter is called.
        return operateamount;
    }

    /**
     * 订单号
     * @return
     */
    public String getOrdernumber() {
        return ordernumber;
    }

    /**
     * 上级单位Id
     * @return
     */
    public String getParentPartyId() {
        return parentPartyId;
    }

    /**
     * 集团ID
     * @return
     */
    public String getPartyid() {
        return partyid;
    }

    /**
     * 支付方式
     * @return 1在线支付 2离线支付
     */
    public String getPayment() {
        // The payment mode comes back as text, so compare it against the documented strings. Null
        // means the key was absent.
        return payment;
    }

    /**
     * 场站名
     * @return
     */
    public String getPowerstationname() {
        return powerstationname;
    }

    /**
     * 验证类型
     * @return
     */
    public String getVerifyType() {
        return verifyType;
    }

    public void setBusinessnumber(String businessnumber) {
        this.businessnumber = businessnumber;
    }

    public void setChargekwh(String chargekwh) {
        this.chargekwh = chargekwh;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public void setParentPartyId(String parentPartyId) {
        this.parentPartyId = parentPartyId;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setPowerstationname(String powerstationname) {
        this.powerstationname = powerstationname;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }
}
