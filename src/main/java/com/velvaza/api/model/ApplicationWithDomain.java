/*
 * Pairs an appId with a domainAppName as a mutable bean whose equals, hashCode and toString all
 * use both fields; ApplicationList compares and hashes its elements through these methods.
 */
package com.velvaza.api.model;

import java.util.Objects;

public class ApplicationWithDomain {
   private String appId ;
   private String domainAppName ;

    public ApplicationWithDomain() {
    }

    public ApplicationWithDomain(String appId, String domainAppName) {
        this.appId = appId;
        this.domainAppName = domainAppName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDomainAppName() {
        return domainAppName;
    }

    public void setDomainAppName(String domainAppName) {
        this.domainAppName = domainAppName;
    }

    @Override
    public int hashCode() {
        // With both fields null the result is 59 * (59 * 3) = 10443; setting a field later changes
        // the hash, so an instance should not be changed while it sits in a hashed collection.
        int hash = 3;
        hash = 59 * hash + Objects.hashCode(this.appId);
        hash = 59 * hash + Objects.hashCode(this.domainAppName);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance never equals a plain one even when
        // the fields match.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ApplicationWithDomain other = (ApplicationWithDomain) obj;
        if (!Objects.equals(this.appId, other.appId)) {
            return false;
        }
        if (!Objects.equals(this.domainAppName, other.domainAppName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "applicationWithDomain{" + "appId=" + appId + ", domainAppName=" + domainAppName + '}';
    }

}
