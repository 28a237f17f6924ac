/*
 * Carries a payment request between Android components as a Parcelable. It holds either the
 * deprecated merchant fields (merCode, method, digestKey, data) or a payId with an environment
 * string and a theme code. The constructors and setters keep isTest and env linked: setEnv works
 * out isTest from env, and setTest(true) forces env to ENV_SIT. writeToParcel, the Parcel
 * constructor and readFromParcel handle the same eight fields in the same order, so a change to
 * one must be made to all three.
 */
package com.lanrotor.gpaysdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class GPayReq implements Parcelable {

    private String merCode;
    private String method;
    private String digestKey;
    private String data;
    private String payId;
    /**
     * Defaults: not a test request, production environment; the payId-only and legacy constructors
     * keep both.
     */
    private boolean isTest = false;
    private String env = GPaySdkConstants.ENV_PROD;
    private String themeCode;

    /**
     * Private, so callers outside the class must go through a public constructor or the Builder.
     */
    private GPayReq(){

    }

    /**
     * 下单请求数据
     * @param merCode 商户号
     * @param method 下单接口方法
     * @param digestKey 报文摘要秘钥
     * @param data 下单请求数据
     */
    @Deprecated
    public GPayReq(String merCode, String method, String digestKey, String data) {
        this.merCode = merCode;
        this.method = method;
        this.digestKey = digestKey;
        this.data = data;
    }

    public GPayReq(String payId){
        this.payId = payId;
    }

    /**
     * Goes through setEnv so isTest is worked out from env: "env_uat" gives false, "env_dev" gives
     * true.
     */
    public GPayReq(String payId,String env) {
        this.payId = payId;
        this.setEnv(env);
    }

    /**
     * True also switches env to ENV_SIT; false leaves env at its ENV_PROD default.
     */
    public GPayReq(String payId, boolean isTest) {
        this.payId = payId;
        this.isTest = isTest;
        if (isTest)
            env = GPaySdkConstants.ENV_SIT;
    }

    /**
     * Copies env straight from the builder without setEnv, so isTest keeps its default false
     * whatever env is; the builder's labelCode becomes themeCode.
     */
    private GPayReq(Builder builder) {
        this.payId = builder.payId;
        this.env = builder.env;
        this.themeCode = builder.labelCode;
    }

    /**
     * Reads in exactly the order writeToParcel writes; isTest comes back from one byte, where any
     * non-zero value means true.
     */
    public GPayReq(Parcel parcel) {
        merCode = parcel.readString();
        method = parcel.readString();
        digestKey = parcel.readString();
        data = parcel.readString();
        payId = parcel.readString();
        isTest = parcel.readByte() != 0;
        env = parcel.readString();
        themeCode = parcel.readString();
    }

    public String getData() {
        return data;
    }

    public String getDigestKey() {
        return digestKey;
    }


    public String getEnv() {
        return env;
    }

    public String getMerCode() {
        return merCode;
    }

    public String getMethod() {
        return method;
    }

    public String getPayId() {
        return payId;
    }

    public String getThemeCode() {
        return themeCode;
    }

    public boolean isTest() {
        return isTest;
    }


    /**
     * Overwrites every field of an existing instance, using the same order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        merCode = in.readString();
        method = in.readString();
        digestKey = in.readString();
        data = in.readString();
        payId = in.readString();
        isTest = in.readByte() != 0;
        env = in.readString();
        themeCode = in.readString();
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDigestKey(String digestKey) {
        this.digestKey = digestKey;
    }

    public void setEnv(String env) {
        this.env = env;
        // isTest is false only for ENV_PROD or ENV_UAT, ignoring case, so "ENV_PROD" gives false.
        // Any other value gives true, including ENV_DEV, ENV_SIT, unknown strings and null,
        // because equalsIgnoreCase(null) returns false.
        isTest = !(GPaySdkConstants.ENV_PROD.equalsIgnoreCase(env) || GPaySdkConstants.ENV_UAT
                .equalsIgnoreCase(env));
    }

    public void setMerCode(String merCode) {
        this.merCode = merCode;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    /**
     * Passing false does not reset env, so an env of ENV_SIT set earlier stays.
     */
    public void setTest(boolean test) {
        isTest = test;
        if (isTest)
            env = GPaySdkConstants.ENV_SIT;
    }

    public void setThemeCode(String themeCode) {
        this.themeCode = themeCode;
    }

    /**
     * 数据请求的扩展字段
     */
    public static class Builder {
        private String payId;
        private String labelCode;
        /**
         * Defaults to production when setEnv is never called on the builder.
         */
        private String env = GPaySdkConstants.ENV_PROD;

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        public GPayReq build() {
            return new GPayReq(this);
        }

        /**
         * 环境配置分为env_dev/env_sit/env_uat/env_prod
         * @param env 环境配置
         * @return builder
         */
        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        /**
         * 支付收银台id
         * @param payId 收银台id
         * @return builder
         */
        public Builder setPayId(String payId) {
            this.payId = payId;
            return this;
        }

        /**
         * 支付收银台样式配置编码
         * @param labelCode 样式编码
         * @return builder
         */
        public Builder setThemeCode(String labelCode) {
            this.labelCode = labelCode;
            return this;
        }

    }

    /**
     * Android uses this to rebuild instances and arrays on the receiving side; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<GPayReq> CREATOR = new Parcelable.Creator<GPayReq>() {
        @Override
        public GPayReq createFromParcel(Parcel parcel) {
            return new GPayReq(parcel);
        }

        @Override
        public GPayReq[] newArray(int size) {
            return new GPayReq[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(merCode);
        parcel.writeString(method);
        parcel.writeString(digestKey);
        parcel.writeString(data);
        parcel.writeString(payId);
        parcel.writeByte((byte) (isTest ? 1 : 0));
        parcel.writeString(env);
        parcel.writeString(themeCode);
    }
}
