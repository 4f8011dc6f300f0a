/*
 * Gson bean for one JSON object with the keys decision, deviceId, expiryTime, ip and status. Each
 * field is bound by @SerializedName and kept by @Expose when Gson writes exposed fields only. The
 * getters and setters store and return values unchecked, and missing keys stay null.
 */
package com.velvaza.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DevicesDecision {

    @SerializedName("decision")
    @Expose
    private String decision;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    /**
     * Kept as the raw JSON text; nothing here parses it as a time, so any comparison of expiry
     * values needs its own parsing.
     */
    @SerializedName("expiryTime")
    @Expose
    private String expiryTime;
    @SerializedName("ip")
    @Expose
    private String ip;
    @SerializedName("status")
    @Expose
    private String status;

    public String getDecision() {
        return decision;
    }

    public void setDecision(String decision) {
        this.decision = decision;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
