/*
 * Holds the inner content of a message as parsed by Gson, bound key by key through
 * @SerializedName. It is reached as the content field of MessageEntry, and Gson builds it while
 * parsing that outer object. All values are strings except guid, and nothing is validated or
 * converted.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageContentEntry implements Serializable {

    @SerializedName("appType")
    private String appType;
    /**
     * dateTime and expire are raw strings, so any expiry check has to parse them in the caller.
     */
    @SerializedName("dateTime")
    private String dateTime;
    @SerializedName("expire")
    private String expire;
    /**
     * A boxed Long, unlike the primitive long guid in MessageEntry. It is null when the JSON omits
     * the key, and unboxing that null, for example by assigning getGuid() to a long, throws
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

    public String getDateTime() {
        return dateTime;
    }

    public String getExpire() {
        return expire;
    }

    public Long getGuid() {
        return guid;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setGuid(Long guid) {
        this.guid = guid;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
