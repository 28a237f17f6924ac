/*
 * Holds six integer counters that Gson reads from JSON, one per key, with Java names that copy the
 * underscore keys exactly; the class only stores and returns them.
 */
package com.sdk.charge.rpcinterface.response.huilianapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FastEntity implements Serializable {
    /**
     * Each counter is a primitive int, so a key missing from the JSON leaves 0, and a missing
     * count cannot be told apart from a real zero. Setters accept any int, including negatives,
     * without checks.
     */
    @SerializedName("breakdown")
    private int breakdown;
    @SerializedName("idle")
    private int idle;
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
