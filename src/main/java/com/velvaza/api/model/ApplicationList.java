/*
 * Holds a list of ApplicationWithDomain entries together with one nic_app string as a mutable
 * bean. Equality, hashing and the text form all use only these two fields, so two instances match
 * exactly when their lists hold equal elements in the same order and their nic_app values are
 * equal.
 */
package com.velvaza.api.model;

import java.util.List;
import java.util.Objects;

public class ApplicationList {
  /**
   * Stored by reference: the list passed to the constructor or setter is the one getAppList
   * returns, so changing its contents changes this object's equality and hash.
   */
  private List<ApplicationWithDomain> appList ;
  private String nic_app ; 

    public ApplicationList() {
    }

    public ApplicationList(List<ApplicationWithDomain> appList, String nic_app) {
        this.appList = appList;
        this.nic_app = nic_app;
    }

    public List<ApplicationWithDomain> getAppList() {
        return appList;
    }

    public void setAppList(List<ApplicationWithDomain> appList) {
        this.appList = appList;
    }

    public String getNic_app() {
        return nic_app;
    }

    public void setNic_app(String nic_app) {
        this.nic_app = nic_app;
    }

    @Override
    public int hashCode() {
        // With both fields null each Objects.hashCode term is 0, giving 73 * (73 * 7) = 37303.
        int hash = 7;
        hash = 73 * hash + Objects.hashCode(this.appList);
        hash = 73 * hash + Objects.hashCode(this.nic_app);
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
        final ApplicationList other = (ApplicationList) obj;
        if (!Objects.equals(this.appList, other.appList)) {
            return false;
        }
        if (!Objects.equals(this.nic_app, other.nic_app)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "ApplicationList{" + "appList=" + appList + ", nic_app=" + nic_app + '}';
    }

}
