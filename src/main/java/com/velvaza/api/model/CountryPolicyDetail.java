/*
 * Carries a country name, a from and to Date pair and an Integer ucmId as a mutable bean. The
 * fields have package access, so code in this package can read and write them directly as well as
 * through the accessors. Equality, hashing and the text form all cover the four fields.
 */
package com.velvaza.api.model;

import java.util.Date;
import java.util.Objects;

public class CountryPolicyDetail {
   
    String countryName;
    /**
     * Dates are stored as given with no check that fromDateTime comes before toDateTime, and
     * either may be null.
     */
    Date fromDateTime;
    Date toDateTime;
    Integer ucmId;  

    public CountryPolicyDetail() {
    }

    public CountryPolicyDetail(String countryName, Date fromDateTime, Date toDateTime, Integer ucmId) {
        this.countryName = countryName;
        this.fromDateTime = fromDateTime;
        this.toDateTime = toDateTime;
        this.ucmId = ucmId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public Date getFromDateTime() {
        return fromDateTime;
    }

    public void setFromDateTime(Date fromDateTime) {
        this.fromDateTime = fromDateTime;
    }

    public Date getToDateTime() {
        return toDateTime;
    }

    public void setToDateTime(Date toDateTime) {
        this.toDateTime = toDateTime;
    }

    public Integer getUcmId() {
        return ucmId;
    }

    public void setUcmId(Integer ucmId) {
        this.ucmId = ucmId;
    }

    @Override
    public int hashCode() {
        // With all four fields null each term is 0: 7 * 83 = 581, 581 * 83 = 48223, 48223 * 83 =
        // 4002509, 4002509 * 83 = 332208247.
        int hash = 7;
        hash = 83 * hash + Objects.hashCode(this.countryName);
        hash = 83 * hash + Objects.hashCode(this.fromDateTime);
        hash = 83 * hash + Objects.hashCode(this.toDateTime);
        hash = 83 * hash + Objects.hashCode(this.ucmId);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CountryPolicyDetail other = (CountryPolicyDetail) obj;
        if (!Objects.equals(this.countryName, other.countryName)) {
            return false;
        }
        // Date.equals compares the millisecond time value, so two separate Date objects for the
        // same instant count as equal.
        if (!Objects.equals(this.fromDateTime, other.fromDateTime)) {
            return false;
        }
        if (!Objects.equals(this.toDateTime, other.toDateTime)) {
            return false;
        }
        if (!Objects.equals(this.ucmId, other.ucmId)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Dates are rendered by Date.toString, which formats them in the JVM default time zone.
        return "CountryPolicyDetail{" + "countryName=" + countryName + ", fromDateTime=" + fromDateTime + ", toDateTime=" + toDateTime + ", ucmId=" + ucmId + '}';
    }

}
