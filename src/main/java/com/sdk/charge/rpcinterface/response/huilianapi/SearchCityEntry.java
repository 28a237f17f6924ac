/*
 * Read-only holder for one city name, filled by Gson from the JSON key "city". It has no setter.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 按关键字查到的行政区（administrativeMapcs/selectAdministrativeByKeyword 的列表项）
 */
public class SearchCityEntry implements Serializable {
    //城市全称，带行政后缀，如 "北京市"；调用方去掉最后一个字再与已开通城市比较
    @SerializedName("city")
    private String city;

    public String getCity() {
        return city;
    }
}
