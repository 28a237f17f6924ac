/*
 * Carries the user, party and session fields of a login reply: Gson fills the private String
 * fields from the JSON keys named in each @SerializedName, and the getters and setters only read
 * and write them. Every field is a String, including count and the flag-like fields, so callers
 * parse or compare text themselves. LoginCache.getLoginResult reads a stored instance from the
 * LoginInfo preferences under resultkey and, when nothing usable is stored, returns a fresh
 * instance whose getters all give null, so callers must check each value rather than the object.
 */
package com.sdk.charge.rpcinterface.response.loginapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable  {
    /**
     * Fixing the version at 1 keeps Java serialization matching across edits that only add or
     * remove fields: an instance stored before a new field existed still reads back, with that
     * field null. Changing a field's type instead makes ObjectInputStream throw
     * InvalidClassException, which StorageUtils.getObject catches as an IOException, so
     * LoginCache.getLoginResult falls back to an empty Result.
     */
    private static final long serialVersionUID = 1L;

@SerializedName("result")
        private String result;
        @SerializedName("password")
        private String password;
        @SerializedName("tiertype")
        private String tiertype;
        @SerializedName("applicationflag")
        private String applicationflag;
        @SerializedName("accountNumber")
        private String accountNumber;
        @SerializedName("realname")
        private String realname;
        @SerializedName("msg")
        private String msg;
        @SerializedName("phonenumber")
        private String phonenumber;
        @SerializedName("phonenumber")
        private String mobilenumber;
        @SerializedName("tradetype")
        private String tradetype;
        @SerializedName("carlength")
        private String carlength;
        @SerializedName("partyname")
        private String partyname;
        /**
         * The keys customername, headurl, city, partyid and appstoken are also mapped, with the
         * same field names, in LoginResponse, so a reply carrying them fills matching fields in
         * either class.
         */
        @SerializedName("customername")
        private String customername;
        @SerializedName("email")
        private String email;
        @SerializedName("joinstatus")
        private String joinstatus;
        @SerializedName("headurl")
        private String headurl;
        @SerializedName("city")
        private String city;
        @SerializedName("appstoken")
        private String app_stoken;
        @SerializedName("bearerToken")
        private String bearerToken;
        @SerializedName("partytype")
        private String partytype;
        @SerializedName("operator")
        private String operator;
        @SerializedName("organization")
        private String organization;
        @SerializedName("operatorid")
        private String operatorid;
        @SerializedName("partyid")
        private String partyid;
        @SerializedName("oldpartyid")
        private String oldpartyid;
        /**
         * Held as text: Gson's String handling also accepts a JSON number or boolean here and
         * stores its text form, so arithmetic on count, or tests on flags such as tenantFlag, need
         * parsing first.
         */
        @SerializedName("count")
        private String count;
        @SerializedName("securitypermission")
        private String securitypermission;
        @SerializedName("tenantFlag")
        private String tenantFlag;

        /**
         * Like every getter here, returns the field untouched: null when the reply lacked the key,
         * since the fields have no initializer and Gson sets only keys present in the JSON.
         */
        public String getResult() {
            return result;
        }

        public String getPassword() {
            return password;
        }

        public String getTiertype() {
            return tiertype;
        }

        public String getApplicationflag() {
            return applicationflag;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getRealname() {
            return realname;
        }

        public String getMsg() {
            return msg;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public String getTradetype() {
            return tradetype;
        }

        public String getCarlength() {
            return carlength;
        }

        public String getPartyname() {
            return partyname;
        }

        public String getCustomername() {
            return customername;
        }

        public String getEmail() {
            return email;
        }

        public String getJoinstatus() {
            return joinstatus;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getCity() {
            return city;
        }

        public String getApp_stoken() {
            return app_stoken;
        }

        public String getBearerToken() {
            return bearerToken;
        }

        public String getPartytype() {
            return partytype;
        }

        public String getOperator() {
            return operator;
        }

        public String getOrganization() {
            return organization;
        }

        public String getOperatorid() {
            return operatorid;
        }

        public String getPartyid() {
            return partyid;
        }

        public String getOldpartyid() {
            return oldpartyid;
        }

        public String getCount() {
            return count;
        }

        public String getSecuritypermission() {
            return securitypermission;
        }

        public String getTenantFlag() {
            return tenantFlag;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setTiertype(String tiertype) {
            this.tiertype = tiertype;
        }

        public void setApplicationflag(String applicationflag) {
            this.applicationflag = applicationflag;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setPhonenumber(String phonenumber) {
            this.phonenumber = phonenumber;
        }

        public void setMobilenumber(String mobilenumber) {
            this.mobilenumber = mobilenumber;
        }

        public void setTradetype(String tradetype) {
            this.tradetype = tradetype;
        }

        public void setCarlength(String carlength) {
            this.carlength = carlength;
        }

        public void setPartyname(String partyname) {
            this.partyname = partyname;
        }

        public void setCustomername(String customername) {
            this.customername = customername;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setJoinstatus(String joinstatus) {
            this.joinstatus = joinstatus;
        }

        public void setHeadurl(String headurl) {
            this.headurl = headurl;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setApp_stoken(String app_stoken) {
            this.app_stoken = app_stoken;
        }

        public void setBearerToken(String bearerToken) {
            this.bearerToken = bearerToken;
        }

        public void setPartytype(String partytype) {
            this.partytype = partytype;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setOperatorid(String operatorid) {
            this.operatorid = operatorid;
        }

        public void setPartyid(String partyid) {
            this.partyid = partyid;
        }

        public void setOldpartyid(String oldpartyid) {
            this.oldpartyid = oldpartyid;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setSecuritypermission(String securitypermission) {
            this.securitypermission = securitypermission;
        }

        public void setTenantFlag(String tenantFlag) {
            this.tenantFlag = tenantFlag;
        }

}
