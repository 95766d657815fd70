/*
 * Composite key of tenant, company and master code for cost_center rows, with equals and hashCode
 * by value over the three ints. Being Serializable with value equality lets Hibernate use it as an
 * embedded id and match rows by key.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AccountCostCenterMasterId implements Serializable {

    private int tenantCode;
    private int compCode;
    private int masterCode;

    public AccountCostCenterMasterId() {
    }

    public AccountCostCenterMasterId(int tenantCode, int compCode, int masterCode) {
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        this.masterCode = masterCode;
    }

    @Column(name = "TenantCode", nullable = false)
    public int getTenantCode() {
        return this.tenantCode;
    }

    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Column(name = "CompCode", nullable = false)
    public int getCompCode() {
        return this.compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    @Column(name = "MasterCode", nullable = false)
    public int getMasterCode() {
        return this.masterCode;
    }

    public void setMasterCode(int masterCode) {
        this.masterCode = masterCode;
    }

    @Override
    public boolean equals(Object other) {
        if ((this == other)) return true;
        if ((other == null)) return false;
        // The instanceof test means an id of another class with the same numbers, such as
        // AccountsBsGroupId, is never equal to this one.
        if (!(other instanceof AccountCostCenterMasterId)) return false;
        AccountCostCenterMasterId castOther = (AccountCostCenterMasterId) other;

        return (this.getTenantCode() == castOther.getTenantCode())
                && (this.getCompCode() == castOther.getCompCode())
                && (this.getMasterCode() == castOther.getMasterCode());
    }

    @Override
    public int hashCode() {
        // Example: (5, 1, 10) gives 634, then 23459, then 867993; the other three-int key classes
        // give the same hash for the same numbers.
        int result = 17;

        result = 37 * result + this.getTenantCode();
        result = 37 * result + this.getCompCode();
        result = 37 * result + this.getMasterCode();
        return result;
    }

}
