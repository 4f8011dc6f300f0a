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

    public LogDetail() {
    }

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

    public void setUsername(String username) {
        this.username = username;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public String getOrganisation() {
        return organisation;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnixDate() {
        return unixDate;
    }

    public void setUnixDate(String unixDate) {
        this.unixDate = unixDate;
    }

}
