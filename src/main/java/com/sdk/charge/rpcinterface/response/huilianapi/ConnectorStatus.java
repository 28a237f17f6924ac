/*
 * Groups fast and slow charging data as two nested objects that Gson builds from the fast and slow
 * keys. Either stays null when its key is absent.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 快慢充信息
 */
public class ConnectorStatus implements Serializable{

     @SerializedName("fast")
     private FastEntity fast;//快充
     @SerializedName("slow")
     private SlowEntity slow;//慢充

    public FastEntity getFast() {
        return fast;
    }

    public SlowEntity getSlow() {
        return slow;
    }

    public void setFast(FastEntity fast) {
        this.fast = fast;
    }

    public void setSlow(SlowEntity slow) {
        this.slow = slow;
    }
}
