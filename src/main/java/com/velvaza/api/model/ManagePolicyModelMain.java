package com.velvaza.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The account policy reply that componentWIFIDevices parses with Gson; data holds its "data"
 * member.
 */
public class ManagePolicyModelMain {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

}
