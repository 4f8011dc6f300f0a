/*
 * One log row of nine strings, set only through the constructor and read only through the getters,
 * since there are no setters and no Gson annotations. The constructor's parameters run in the same
 * order as the arguments authComponent passes to DBUtility.saveLogDetail.
 */
package com.velvaza.api.model;

public class LogDetail {

    private String username;
    private String application;
    private String organisation;
    private String ip;
    private String date;
    private String result;
    private String location;
    private String type;
    private String unixDate;

    /**
     * Stores each value as given, nulls included; in the matching saveLogDetail call authComponent
     * passes type as "0" and unixDate as the text of dateUtils.getUnix applied to the date label.
     */
    public LogDetail(String username, String application, String organisation, String ip, String date, String result,
            String location, String type, String unixDate) {
        this.username = username;
        this.application = application;
        this.organisation = organisation;
        this.ip = ip;
        this.date = date;
        this.result = result;
        this.location = location;
        this.type = type;
        this.unixDate = unixDate;
    }

    public String getUsername() {
        return username;
    }

    public String getApplication() {
        return application;
    }

    public String getOrganisation() {
        return organisation;
    }

    public String getIp() {
        return ip;
    }

    public String getDate() {
        return date;
    }

    public String getResult() {
        return result;
    }

    public String getLocation() {
        return location;
    }

    public String getType() {
        return type;
    }

    public String getUnixDate() {
        return unixDate;
    }

}
