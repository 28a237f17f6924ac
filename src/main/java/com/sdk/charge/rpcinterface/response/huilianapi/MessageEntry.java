/*
 * Represents one message record from JSON. Gson fills the top-level keys here and builds the
 * nested content object as a MessageContentEntry in the same pass. The getters and setters only
 * store and return values.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageEntry implements Serializable {

    @SerializedName("appName")
    private String appName;
    @SerializedName("content")
    private MessageContentEntry content;
    @SerializedName("createTime")
    private String createTime;
    /**
     * A primitive long, so it is 0 when the JSON lacks "guid", whereas the nested content keeps
     * its own guid as a nullable Long.
     */
    @SerializedName("guid")
    private long guid;
    /**
     * hasRead is a string, not a boolean, so checks must compare text.
     */
    @SerializedName("hasRead")
    private String hasRead;
    /**
     * The JSON key "partyid" is bound to the Java field jobcard, so getJobcard and setJobcard read
     * and write the value the JSON sends as partyid. Changing the annotation breaks that link.
     */
    @SerializedName("partyid")
    private String jobcard;
    @SerializedName("messageType")
    private String messageType;
    @SerializedName("pushFinishTime")
    private String pushFinishTime;
    @SerializedName("uuid")
    private String uuid;

    public String getAppName() {
        return appName;
    }

    public MessageContentEntry getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getGuid() {
        return guid;
    }

    public String getHasRead() {
        return hasRead;
    }

    public String getJobcard() {
        return jobcard;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPushFinishTime() {
        return pushFinishTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setContent(MessageContentEntry content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public void setJobcard(String jobcard) {
        this.jobcard = jobcard;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPushFinishTime(String pushFinishTime) {
        this.pushFinishTime = pushFinishTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
