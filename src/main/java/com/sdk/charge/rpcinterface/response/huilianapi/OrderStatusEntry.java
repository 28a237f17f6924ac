/*
 * Holds an order number and a status string from JSON, plus constant status labels that the status
 * text can be compared against.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderStatusEntry implements Serializable {

    @SerializedName("ordernumber")
    private String ordernumber;
    @SerializedName("orderstatus")
    private String orderstatus;

    public String getOrdernumber() {
        return this.ordernumber;
    }

    public String getOrderstatus() {
        return this.orderstatus;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    /**
     * Compare orderstatus with these constants using equals, since == only checks whether both are
     * the same String object.
     */
    public static final String STOPPING = "停止中";
    public static final String STARTING = "启动中";
    public static final String CHARGING = "充电中";
    public static final String COUNTING = "结算中";
    public static final String FAILED = "订单失败";
    public static final String SUCCESS = "支付成功";

}
