/*
 * Gson bean for a JSON object with the keys ssid, bssid and bssidFlag; all three stay strings as
 * received, and a key the JSON lacks leaves its field null.
 */
package com.velvaza.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WifiDevice {

    @SerializedName("ssid")
    @Expose
    private String ssid;
    @SerializedName("bssid")
    @Expose
    private String bssid;
    @SerializedName("bssidFlag")
    @Expose
    private String bssidFlag;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getBssidFlag() {
        return bssidFlag;
    }

    public void setBssidFlag(String bssidFlag) {
        this.bssidFlag = bssidFlag;
    }

}
