/*
 * Mirrors one JSON object with a fixed set of keys plus a list of nested segment objects, as a
 * plain holder that Gson fills by reflection and callers read through getters. Each
 * @SerializedName pins the wire key, so a Java field can be renamed while the key itself must
 * still match the JSON exactly, including case. Every top-level value is text except
 * servicefeediscount. The list holds ChargedetailsBean items in the order they appear in the JSON
 * array. No method validates or converts anything, so empty strings, nulls and malformed numbers
 * reach callers unchanged.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Declares no constructor, so the implicit no-argument one is used and every field starts as null,
 * or 0.0 for the one double, until a matching key is read.
 */
public class QueryChargeDetailInfoEntry {

    @SerializedName("carplatenumber")
    private String carplatenumber;
    /**
     * Gson builds this list from a JSON array. When the key is missing or null the field stays
     * null rather than empty, so callers must null-check before iterating.
     */
    @SerializedName("chargedetails")
    private List<ChargedetailsBean> chargedetails;
    @SerializedName("chargeduration")
    private String chargeduration;
    @SerializedName("chargekwh")
    private String chargekwh;
    @SerializedName("chargepilecode")
    private String chargepilecode;
    @SerializedName("connectortype")
    private String connectortype;
    /**
     * Keys are matched case-sensitively, so consumeAmount, couponsCode, memoName and verifyType
     * keep their camel case while most neighbours are all lower case. A payload sending
     * "consumeamount" would leave this field null.
     */
    @SerializedName("consumeAmount")
    private String consumeAmount;
    @SerializedName("couponsCode")
    private String couponsCode;
    @SerializedName("electricityfeetotal")
    private String electricityfeetotal;
    @SerializedName("endtime")
    private String endtime;
    @SerializedName("gunpointtype")
    private String gunpointtype;
    @SerializedName("huilianchargeorderid")
    private String huilianchargeorderid;
    @SerializedName("memoName")
    private String memoName;
    @SerializedName("mobilenumber")
    private String mobilenumber;
    /**
     * As with the other String fields, a JSON number under this key is still stored as text. Any
     * arithmetic needs an explicit parse, and the caller must handle a parse failure.
     */
    @SerializedName("orderamount")
    private String orderamount;
    @SerializedName("ordernumber")
    private String ordernumber;
    @SerializedName("orderstate")
    private String orderstate;
    @SerializedName("parkfee")
    private String parkfee;
    @SerializedName("partyid")
    private String partyid;
    @SerializedName("payment")
    private String payment;
    @SerializedName("powerstationcity")
    private String powerstationcity;
    @SerializedName("powerstationname")
    private String powerstationname;
    @SerializedName("ratedcurrent")
    private String ratedcurrent;
    @SerializedName("ratedpower")
    private String ratedpower;
    @SerializedName("ratedvoltage")
    private String ratedvoltage;
    @SerializedName("realname")
    private String realname;
    @SerializedName("servicefeetotal")
    private String servicefeetotal;
    /**
     * This is the only non-String field at the top level. A missing or null key leaves 0.0, so a
     * zero here cannot tell an absent value from a real zero. A non-numeric value makes Gson fail
     * the whole parse.
     */
    @SerializedName("servicefeediscount")
    private double servicefeediscount;
    /**
     * starttime and endtime are kept as raw text with no format enforced, so ordering or duration
     * math needs the caller to parse them. chargeduration is likewise text with no link to these
     * two.
     */
    @SerializedName("starttime")
    private String starttime;
    @SerializedName("tradetype")
    private String tradetype;
    /**
     * The same verifyType and verifyTypeName key pair appears in SettleMethodEntry, so values from
     * both can be compared as plain strings.
     */
    @SerializedName("verifyType")
    private String verifyType;
    @SerializedName("verifyTypeName")
    private String verifyTypeName;


    public String getCarplatenumber() {
        return carplatenumber;
    }

    public void setCarplatenumber(String carplatenumber) {
        this.carplatenumber = carplatenumber;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * object.
     */
    public List<ChargedetailsBean> getChargedetails() {
        return chargedetails;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show through
     * getChargedetails.
     */
    public void setChargedetails(List<ChargedetailsBean> chargedetails) {
        this.chargedetails = chargedetails;
    }

    public String getChargeduration() {
        return chargeduration;
    }

    public void setChargeduration(String chargeduration) {
        this.chargeduration = chargeduration;
    }

    public String getChargekwh() {
        return chargekwh;
    }

    public void setChargekwh(String chargekwh) {
        this.chargekwh = chargekwh;
    }

    public String getChargepilecode() {
        return chargepilecode;
    }

    public void setChargepilecode(String chargepilecode) {
        this.chargepilecode = chargepilecode;
    }

    public String getConnectortype() {
        return connectortype;
    }

    public void setConnectortype(String connectortype) {
        this.connectortype = connectortype;
    }

    public String getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(String consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public String getCouponsCode() {
        return couponsCode;
    }

    public void setCouponsCode(String couponsCode) {
        this.couponsCode = couponsCode;
    }

    public String getElectricityfeetotal() {
        return electricityfeetotal;
    }

    public void setElectricityfeetotal(String electricityfeetotal) {
        this.electricityfeetotal = electricityfeetotal;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getGunpointtype() {
        return gunpointtype;
    }

    public void setGunpointtype(String gunpointtype) {
        this.gunpointtype = gunpointtype;
    }

    public String getHuilianchargeorderid() {
        return huilianchargeorderid;
    }

    public void setHuilianchargeorderid(String huilianchargeorderid) {
        this.huilianchargeorderid = huilianchargeorderid;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public void setOrderamount(String orderamount) {
        this.orderamount = orderamount;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public void setOrderstate(String orderstate) {
        this.orderstate = orderstate;
    }

    public String getParkfee() {
        return parkfee;
    }

    public void setParkfee(String parkfee) {
        this.parkfee = parkfee;
    }

    public String getPartyid() {
        return partyid;
    }

    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPowerstationcity() {
        return powerstationcity;
    }

    public void setPowerstationcity(String powerstationcity) {
        this.powerstationcity = powerstationcity;
    }

    public String getPowerstationname() {
        return powerstationname;
    }

    public void setPowerstationname(String powerstationname) {
        this.powerstationname = powerstationname;
    }

    public String getRatedcurrent() {
        return ratedcurrent;
    }

    public void setRatedcurrent(String ratedcurrent) {
        this.ratedcurrent = ratedcurrent;
    }

    public String getRatedpower() {
        return ratedpower;
    }

    public void setRatedpower(String ratedpower) {
        this.ratedpower = ratedpower;
    }

    public String getRatedvoltage() {
        return ratedvoltage;
    }

    public void setRatedvoltage(String ratedvoltage) {
        this.ratedvoltage = ratedvoltage;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getServicefeetotal() {
        return servicefeetotal;
    }

    public void setServicefeetotal(String servicefeetotal) {
        this.servicefeetotal = servicefeetotal;
    }


    public double getServicefeediscount() {
        return servicefeediscount;
    }

    public void setServicefeediscount(double servicefeediscount) {
        this.servicefeediscount = servicefeediscount;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getTradetype() {
        return tradetype;
    }

    public void setTradetype(String tradetype) {
        this.tradetype = tradetype;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public String getVerifyTypeName() {
        return verifyTypeName;
    }

    public void setVerifyTypeName(String verifyTypeName) {
        this.verifyTypeName = verifyTypeName;
    }

    /**
     * One element of the chargedetails array, with all fields held as text. Being static, it needs
     * no enclosing QueryChargeDetailInfoEntry instance to be created. Its starttime and endtime
     * are per element and separate from the outer object's keys of the same name.
     */
    public static class ChargedetailsBean {
        @SerializedName("chargepower")
        private String chargepower;
        @SerializedName("detaileleemoney")
        private String detaileleemoney;
        @SerializedName("detailservicemoney")
        private String detailservicemoney;
        @SerializedName("eleeprice")
        private String eleeprice;
        @SerializedName("endtime")
        private String endtime;
        @SerializedName("servicefee")
        private String servicefee;
        @SerializedName("starttime")
        private String starttime;

        /**
         * Gson sets fields by reflection by default and does not call these accessors, so logic
         * added here would not run during parsing.
         */
        public String getChargepower() {
            return chargepower;
        }

        public void setChargepower(String chargepower) {
            this.chargepower = chargepower;
        }

        public String getDetaileleemoney() {
            return detaileleemoney;
        }

        public void setDetaileleemoney(String detaileleemoney) {
            this.detaileleemoney = detaileleemoney;
        }

        public String getDetailservicemoney() {
            return detailservicemoney;
        }

        public void setDetailservicemoney(String detailservicemoney) {
            this.detailservicemoney = detailservicemoney;
        }

        public String getEleeprice() {
            return eleeprice;
        }

        public void setEleeprice(String eleeprice) {
            this.eleeprice = eleeprice;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getServicefee() {
            return servicefee;
        }

        public void setServicefee(String servicefee) {
            this.servicefee = servicefee;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }
    }
}
