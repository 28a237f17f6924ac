/*
 * Write-only request body for asking the server to send a verification code. Its fields are read
 * only by serialization.
 */
package com.sdk.charge.rpcinterface.request;

/**
 * 获取短信验证码请求体。
 * audio 为 0 时发短信；imageCode 首次请求为 null，服务端要求图形验证码后填用户输入的图形码。
 * audio 是包装类型，未设置时 Gson 不输出该字段。
 */
public class VerifiyCodeRequest {
    private String phoneNumber;
    //业务类型，如 "SDK_AUTH"
    private String businessType;
    private Integer audio;
    private String imageCode;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    /**
     * The int is boxed into the Integer field, so once this is called the field is no longer null.
     */
    public void setAudio(int audio) {
        this.audio = audio;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
