/*
 * Holds one JSON record with Java serialization support, and orders records by the text under the
 * lowercase datetime key. Gson fills the fields by reflection. The camel-case dateTime value is
 * stored separately and plays no part in ordering.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecordInfo implements Serializable, Comparable {
    /**
     * Being static, Gson skips it; it only fixes the Java serialization stream version for this
     * class.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("appType")
    private String appType;
    /**
     * JSON keys are case-sensitive, so "dateTime" and "datetime" fill two different fields, and
     * either may be null when only the other is sent.
     */
    @SerializedName("dateTime")
    private String dateTime;
    @SerializedName("datetime")
    private String datetime;
    @SerializedName("expire")
    private Integer expire;
    /**
     * A boxed Long, so an absent key gives null rather than 0, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("guid")
    private Long guid;
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("notifyContent")
    private String notifyContent;
    @SerializedName("notifyTitle")
    private String notifyTitle;
    @SerializedName("operatorId")
    private String operatorId;
    @SerializedName("targetId")
    private String targetId;

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Integer getExpire() {
        return expire;
    }

    public void setExpire(Integer expire) {
        this.expire = expire;
    }

    public Long getGuid() {
        return guid;
    }

    public void setGuid(Long guid) {
        this.guid = guid;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Compares the lowercase datetime strings lexicographically by UTF-16 unit, so "9" sorts after
     * "10". It throws NullPointerException when either record's datetime is null and
     * ClassCastException when o is not a RecordInfo.
     */
    @Override
    public int compareTo(Object o) {

        RecordInfo model = (RecordInfo) o;
        String createTime = model.getDatetime();
        return datetime.compareTo(createTime);

    }
}
