/*
 * Holds six integer counts that Gson reads from a JSON object, one for each @SerializedName key,
 * with plain getters and setters and no logic linking them.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SlowEntity implements Serializable {
    /**
     * Each field is a primitive int, so a key missing from the JSON leaves it at 0, and a caller
     * cannot tell a missing count from a real zero.
     */
    @SerializedName("breakdown")
    private int breakdown;
    @SerializedName("idle")
    private int idle;
    /**
     * The field names keep the snake_case JSON keys, so accessors read getOccupy_charging and so
     * on; the annotation value, not the field name, decides which key Gson matches.
     */
    @SerializedName("occupy_charging")
    private int occupy_charging;
    @SerializedName("occupy_ordered")
    private int occupy_ordered;
    @SerializedName("occupy_unused")
    private int occupy_unused;
    @SerializedName("offline")
    private int offline;

    public int getBreakdown() {
        return breakdown;
    }

    public int getIdle() {
        return idle;
    }

    public int getOccupy_charging() {
        return occupy_charging;
    }

    public int getOccupy_ordered() {
        return occupy_ordered;
    }

    public int getOccupy_unused() {
        return occupy_unused;
    }

    public int getOffline() {
        return offline;
    }

    public void setBreakdown(int breakdown) {
        this.breakdown = breakdown;
    }

    public void setIdle(int idle) {
        this.idle = idle;
    }

    public void setOccupy_charging(int occupy_charging) {
        this.occupy_charging = occupy_charging;
    }

    public void setOccupy_ordered(int occupy_ordered) {
        this.occupy_ordered = occupy_ordered;
    }

    public void setOccupy_unused(int occupy_unused) {
        this.occupy_unused = occupy_unused;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }
}
