/*
 * Holds a user's login, server, licence and device settings as twenty String fields in a mutable
 * bean. Values can be supplied all at once through the positional constructor or one by one
 * through the setters, and nothing here parses, trims or validates them. Equality and hashing
 * cover every field, so two instances match only when all twenty values are equal.
 */
package com.velvaza.api.model;

import java.util.Objects;

public class UserDetail {

    private String username;
    private String password;
    /**
     * Address and port values, including sIP and sPort, are kept as text; a port such as "abc" is
     * stored without complaint and any conversion happens wherever the value is read.
     */
    private String xmppServerIP;
    private String xmppServerPort;
    private String application;
    private String organisation;
    private String key;
    private String licenseId;
    private String appId;
    private String seed;
    private String ctr;
    private String pubKey;
    private String sIP;
    private String sPort;
    /**
     * Kept as a String rather than a boolean, so "true", "TRUE" and "yes" are all different values
     * for equals.
     */
    private String useSSL;
    private String offset;
    private String filePath;
    private String domain;
    private String email;
    private String deviceId;

    /**
     * Leaves every field null; the setters can then be called in any order, since no method here
     * depends on another field already being set.
     */
    public UserDetail() {
    }

    /**
     * Parameters are positional in the same order as the field declarations; because every one is
     * a String, swapping two arguments still compiles and silently stores values in the wrong
     * fields.
     */
    public UserDetail(String username, String password, String xmppServerIP, String xmppServerPort, String application,
            String organisation, String key, String licenseId, String appId, String seed, String ctr, String pubKey,
            String sIP, String sPort, String useSSL, String offset, String filePath, String domain, String email,
            String deviceId) {
        this.username = username;
        this.password = password;
        this.xmppServerIP = xmppServerIP;
        this.xmppServerPort = xmppServerPort;
        this.application = application;
        this.organisation = organisation;
        this.key = key;
        this.licenseId = licenseId;
        this.appId = appId;
        this.seed = seed;
        this.ctr = ctr;
        this.pubKey = pubKey;
        this.sIP = sIP;
        this.sPort = sPort;
        this.useSSL = useSSL;
        this.offset = offset;
        this.filePath = filePath;
        this.domain = domain;
        this.email = email;
        this.deviceId = deviceId;
    }

    /**
     * Setters store the value unchanged, so an empty string and null stay distinct and make two
     * otherwise equal objects unequal.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setXmppServerIP(String xmppServerIP) {
        this.xmppServerIP = xmppServerIP;
    }

    public void setXmppServerPort(String xmppServerPort) {
        this.xmppServerPort = xmppServerPort;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setOrganisation(String organisation) {
        this.organisation = organisation;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLicenseId(String licenseId) {
        this.licenseId = licenseId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public void setCtr(String ctr) {
        this.ctr = ctr;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    /**
     * The accessor pair for sIP uses the names setsIP and getsIP, and sPort likewise; tools that
     * map properties by accessor name derive the property name from these spellings.
     */
    public void setsIP(String sIP) {
        this.sIP = sIP;
    }

    public void setsPort(String sPort) {
        this.sPort = sPort;
    }

    public void setUseSSL(String useSSL) {
        this.useSSL = useSSL;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Getters return the stored reference; since String is immutable, callers cannot change this
     * object through the returned value.
     */
    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getXmppServerIP() {
        return xmppServerIP;
    }

    public String getXmppServerPort() {
        return xmppServerPort;
    }

    public String getApplication() {
        return application;
    }

    public String getOrganisation() {
        return organisation;
    }

    public String getKey() {
        return key;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSeed() {
        return seed;
    }

    public String getCtr() {
        return ctr;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getsIP() {
        return sIP;
    }

    public String getsPort() {
        return sPort;
    }

    public String getUseSSL() {
        return useSSL;
    }

    public String getOffset() {
        return offset;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getDomain() {
        return domain;
    }

    public String getEmail() {
        return email;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int hashCode() {
        // Folds all twenty fields in declaration order with multiplier 53, a null field
        // contributing 0; the int products wrap on overflow, so the result can be negative, which
        // is harmless for hashing.
        int hash = 5;
        hash = 53 * hash + Objects.hashCode(this.username);
        hash = 53 * hash + Objects.hashCode(this.password);
        hash = 53 * hash + Objects.hashCode(this.xmppServerIP);
        hash = 53 * hash + Objects.hashCode(this.xmppServerPort);
        hash = 53 * hash + Objects.hashCode(this.application);
        hash = 53 * hash + Objects.hashCode(this.organisation);
        hash = 53 * hash + Objects.hashCode(this.key);
        hash = 53 * hash + Objects.hashCode(this.licenseId);
        hash = 53 * hash + Objects.hashCode(this.appId);
        hash = 53 * hash + Objects.hashCode(this.seed);
        hash = 53 * hash + Objects.hashCode(this.ctr);
        hash = 53 * hash + Objects.hashCode(this.pubKey);
        hash = 53 * hash + Objects.hashCode(this.sIP);
        hash = 53 * hash + Objects.hashCode(this.sPort);
        hash = 53 * hash + Objects.hashCode(this.useSSL);
        hash = 53 * hash + Objects.hashCode(this.offset);
        hash = 53 * hash + Objects.hashCode(this.filePath);
        hash = 53 * hash + Objects.hashCode(this.domain);
        hash = 53 * hash + Objects.hashCode(this.email);
        hash = 53 * hash + Objects.hashCode(this.deviceId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        // Checks fields in declaration order and returns false at the first mismatch; null equals
        // null, while a field that is null on only one side makes the objects unequal.
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance never equals a plain UserDetail
        // even with identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final UserDetail other = (UserDetail) obj;
        // String comparison is case-sensitive, so usernames or emails that differ only in letter
        // case are treated as different.
        if (!Objects.equals(this.username, other.username)) {
            return false;
        }
        if (!Objects.equals(this.password, other.password)) {
            return false;
        }
        if (!Objects.equals(this.xmppServerIP, other.xmppServerIP)) {
            return false;
        }
        if (!Objects.equals(this.xmppServerPort, other.xmppServerPort)) {
            return false;
        }
        if (!Objects.equals(this.application, other.application)) {
            return false;
        }
        if (!Objects.equals(this.organisation, other.organisation)) {
            return false;
        }
        if (!Objects.equals(this.key, other.key)) {
            return false;
        }
        if (!Objects.equals(this.licenseId, other.licenseId)) {
            return false;
        }
        if (!Objects.equals(this.appId, other.appId)) {
            return false;
        }
        if (!Objects.equals(this.seed, other.seed)) {
            return false;
        }
        if (!Objects.equals(this.ctr, other.ctr)) {
            return false;
        }
        if (!Objects.equals(this.pubKey, other.pubKey)) {
            return false;
        }
        if (!Objects.equals(this.sIP, other.sIP)) {
            return false;
        }
        if (!Objects.equals(this.sPort, other.sPort)) {
            return false;
        }
        if (!Objects.equals(this.useSSL, other.useSSL)) {
            return false;
        }
        if (!Objects.equals(this.offset, other.offset)) {
            return false;
        }
        if (!Objects.equals(this.filePath, other.filePath)) {
            return false;
        }
        if (!Objects.equals(this.domain, other.domain)) {
            return false;
        }
        if (!Objects.equals(this.email, other.email)) {
            return false;
        }
        if (!Objects.equals(this.deviceId, other.deviceId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, printing a null field as the word null.
        return "UserDetail{" + "username=" + username + ", password=" + password + ", xmppServerIP=" + xmppServerIP + ", xmppServerPort=" + xmppServerPort + ", application=" + application + ", organisation=" + organisation + ", key=" + key + ", licenseId=" + licenseId + ", appId=" + appId + ", seed=" + seed + ", ctr=" + ctr + ", pubKey=" + pubKey + ", sIP=" + sIP + ", sPort=" + sPort + ", useSSL=" + useSSL + ", offset=" + offset + ", filePath=" + filePath + ", domain=" + domain + ", email=" + email + ", deviceId=" + deviceId + '}';
    }

}
