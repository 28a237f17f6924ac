/*
 * Holds the SDK login request fields, each set through its own setter. The class has no getters,
 * so the values are read only by reflection-based serialization.
 */
package com.sdk.charge.rpcinterface.request;

import com.sdk.charge.external.CarDetails;

import java.util.ArrayList;

/**
 * SDK 登录请求体，序列化为 JSON 后经 RSA 加密发送。
 * messageCode/recordCode 只在短信验证码登录时填写，授权登录时为 null，Gson 不输出 null 字段。
 */
public class EvcsSDKLoginRequest {
    private String uuid;
    private String sdkSource;
    private String customerName;
    private String phoneNumber;
    //短信验证码
    private String messageCode;
    //发送验证码时服务端返回的记录号
    private String recordCode;
    private String city;
    /**
     * The list reference is stored as passed, so later changes the caller makes to that list show
     * up in the request.
     */
    private ArrayList<CarDetails> carDetails;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setSdkSource(String sdkSource) {
        this.sdkSource = sdkSource;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public void setRecordCode(String recordCode) {
        this.recordCode = recordCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCarDetails(ArrayList<CarDetails> carDetails) {
        this.carDetails = carDetails;
    }
}
