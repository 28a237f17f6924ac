/*
 * Holds one JSON entry of nine text values, which Gson fills by reflection, with getters and
 * setters that only read and write them. Nothing here ties parentDictionaryCode or
 * parentDictionaryName to another entry, so any match against dictionaryCode is left to callers.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID declared, so Java derives one from the class structure.
 */
public class SelectPubDictionaryListByParamEntry implements Serializable {

    /**
     * Held as text, so a numeric value in the JSON still lands here as a string.
     */
    @SerializedName("bdDictionaryId")
    private String bdDictionaryId;
    @SerializedName("description")
    private String description;
    @SerializedName("dictionaryCode")
    private String dictionaryCode;
    @SerializedName("dictionaryName")
    private String dictionaryName;
    /**
     * dictionaryattr and dictionarytype are lower case after the prefix, while dictionaryCode and
     * dictionaryName are camel case, and Gson matches each key exactly.
     */
    @SerializedName("dictionaryattr")
    private String dictionaryattr;
    @SerializedName("dictionarytype")
    private String dictionarytype;
    /**
     * A String, so sorting entries by it is lexicographic unless the caller parses it: "10" sorts
     * before "9".
     */
    @SerializedName("orderNumber")
    private String orderNumber;
    @SerializedName("parentDictionaryCode")
    private String parentDictionaryCode;
    @SerializedName("parentDictionaryName")
    private String parentDictionaryName;

    public String getBdDictionaryId() {
        return bdDictionaryId;
    }

    public void setBdDictionaryId(String bdDictionaryId) {
        this.bdDictionaryId = bdDictionaryId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDictionaryCode() {
        return dictionaryCode;
    }

    public void setDictionaryCode(String dictionaryCode) {
        this.dictionaryCode = dictionaryCode;
    }

    public String getDictionaryName() {
        return dictionaryName;
    }

    public void setDictionaryName(String dictionaryName) {
        this.dictionaryName = dictionaryName;
    }

    public String getDictionaryattr() {
        return dictionaryattr;
    }

    public void setDictionaryattr(String dictionaryattr) {
        this.dictionaryattr = dictionaryattr;
    }

    public String getDictionarytype() {
        return dictionarytype;
    }

    public void setDictionarytype(String dictionarytype) {
        this.dictionarytype = dictionarytype;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getParentDictionaryCode() {
        return parentDictionaryCode;
    }

    public void setParentDictionaryCode(String parentDictionaryCode) {
        this.parentDictionaryCode = parentDictionaryCode;
    }

    public String getParentDictionaryName() {
        return parentDictionaryName;
    }

    public void setParentDictionaryName(String parentDictionaryName) {
        this.parentDictionaryName = parentDictionaryName;
    }
}
