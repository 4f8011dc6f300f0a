/*
 * Holds one JSON object with the keys country, t1, t2 and ucmId. @SerializedName ties each field
 * to its key, and @Expose keeps the field when Gson serialises exposed fields only; a key the JSON
 * lacks leaves its field null.
 */
package com.velvaza.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryPolicyImposed {

    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("t1")
    @Expose
    private String t1;
    @SerializedName("t2")
    @Expose
    private String t2;
    /**
     * An Integer rather than an int, so an absent or null ucmId reads back as null instead of 0.
     */
    @SerializedName("ucmId")
    @Expose
    private Integer ucmId;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getT1() {
        return t1;
    }

    public void setT1(String t1) {
        this.t1 = t1;
    }

    public String getT2() {
        return t2;
    }

    public void setT2(String t2) {
        this.t2 = t2;
    }

    public Integer getUcmId() {
        return ucmId;
    }

    public void setUcmId(Integer ucmId) {
        this.ucmId = ucmId;
    }

}
