/*
 * Holds six string values that Gson fills from the JSON keys in @SerializedName. Nothing is parsed
 * or checked, so the times and the uuid stay raw strings.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogPushMessage implements Serializable {

    /**
     * The fields are public as well as having accessors, so code can assign them directly and
     * bypass the setters. Because the setters do nothing but assign, both paths give the same
     * result.
     */
    @SerializedName("type")
    public String type;
    @SerializedName("starttime")
    public String starttime;
    @SerializedName("endtime")
    public String endtime;

    @SerializedName("uuid")
    public String uuid;
    @SerializedName("businesslogtaskid")
    public String businesslogtaskid;
    @SerializedName("uploadnetwork")
    public String uploadnetwork;


    public String getBusinesslogtaskid() {
        return businesslogtaskid;
    }

    public String getEndtime() {
        return endtime;

    }

    public String getStarttime() {
        return starttime;
    }

    public String getType() {
        return type;
    }

    public String getUploadnetwork() {
        return uploadnetwork;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBusinesslogtaskid(String businesslogtaskid) {
        this.businesslogtaskid = businesslogtaskid;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadnetwork(String uploadnetwork) {
        this.uploadnetwork = uploadnetwork;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
