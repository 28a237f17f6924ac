/*
 * Gson fills name from the JSON key "name". There is no setter, so only reflection can fill it.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 已开通充电服务的城市（index/queryAllCity 的列表项）
 */
public class CityListEntity implements Serializable {
    //城市名称，如 "北京市"
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
