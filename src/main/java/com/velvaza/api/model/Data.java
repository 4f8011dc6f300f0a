/*
 * Gson-mapped container for a JSON object holding five lists: country names, imposed country
 * policies, activated devices, Wi-Fi devices and device decisions. Each field is bound to a
 * capitalized JSON key, and a key missing from the input leaves its field null, so callers must
 * check for null before iterating. With no equals or hashCode of its own, instances compare by
 * identity.
 */
package com.velvaza.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data {

    /**
     * SerializedName sets the JSON key used both when reading and when writing; Expose only has an
     * effect when the Gson instance is built to skip fields lacking it.
     */
    @SerializedName("AllCountryList")
    @Expose
    private List<String> allCountryList = null;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only an ArrayList and Gson
     * fills this field with one.
     */
    @SerializedName("CountryPolicyImposed")
    @Expose
    private ArrayList<CountryPolicyImposed> countryPolicyImposed = null;
    @SerializedName("ActivatedDevices")
    @Expose
    private List<ActivatedDevice> activatedDevices = null;
    @SerializedName("WifiDevices")
    @Expose
    private List<WifiDevice> wifiDevices = null;
    @SerializedName("DevicesDecision")
    @Expose
    private List<DevicesDecision> devicesDecision = null;

    public List<String> getAllCountryList() {
        return allCountryList;
    }

    public void setAllCountryList(List<String> allCountryList) {
        this.allCountryList = allCountryList;
    }

    public ArrayList<CountryPolicyImposed> getCountryPolicyImposed() {
        return countryPolicyImposed;
    }

    public void setCountryPolicyImposed(ArrayList<CountryPolicyImposed> countryPolicyImposed) {
        this.countryPolicyImposed = countryPolicyImposed;
    }

    public List<ActivatedDevice> getActivatedDevices() {
        return activatedDevices;
    }

    public void setActivatedDevices(List<ActivatedDevice> activatedDevices) {
        this.activatedDevices = activatedDevices;
    }

    public List<WifiDevice> getWifiDevices() {
        return wifiDevices;
    }

    public void setWifiDevices(List<WifiDevice> wifiDevices) {
        this.wifiDevices = wifiDevices;
    }

    public List<DevicesDecision> getDevicesDecision() {
        return devicesDecision;
    }

    public void setDevicesDecision(List<DevicesDecision> devicesDecision) {
        this.devicesDecision = devicesDecision;
    }

}
