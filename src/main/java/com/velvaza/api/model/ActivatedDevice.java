/*
 * Gson-mapped record of one activated device, holding its activation time, device id, IP type, IP
 * and mobile type as plain strings behind getters and setters. No parsing or checks are done, so
 * values are stored exactly as given.
 */
package com.velvaza.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActivatedDevice {

    @SerializedName("activationTime")
    @Expose
    private String activationTime;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("ipType")
    @Expose
    private String ipType;
    @SerializedName("ip")
    @Expose
    private String ip;
    @SerializedName("mobileType")
    @Expose
    private String mobileType;

    public String getActivationTime() {
        return activationTime;
    }

    public void setActivationTime(String activationTime) {
        this.activationTime = activationTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIpType() {
        return ipType;
    }

    public void setIpType(String ipType) {
        this.ipType = ipType;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

}
