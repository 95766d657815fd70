/*
 * Embeddable composite key of tenant, company and master code for the reference person master,
 * compared by value. Each field maps to its own not-null column, and equals and hashCode combine
 * all three so two instances with the same numbers stand for one row.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * {@code AccountReferencePersonMasterId} maps the embedded composite key
 * of the reference person master.
 */
@Embeddable
public class AccountReferencePersonMasterId implements Serializable {

    // Fields
    private int tenantCode;
    private int compCode;
    private int masterCode;

    // Constructors

    public AccountReferencePersonMasterId() {
    }

    /**
     * Builds a complete key in one step; the no-argument constructor leaves all three codes at 0
     * until the setters fill them.
     */
    public AccountReferencePersonMasterId(int tenantCode, int compCode, int masterCode) {
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        this.masterCode = masterCode;
    }

    @Column(name = "TenantCode", nullable = false)
    public int getTenantCode() {
        return this.tenantCode;
    }

    /**
     * Setters make the key mutable, so changing a field after the id is used as a hash key leaves
     * it under the old hash.
     */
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
        if (!(other instanceof AccountReferencePersonMasterId)) return false;
        AccountReferencePersonMasterId castOther = (AccountReferencePersonMasterId) other;

        return (this.getTenantCode() == castOther.getTenantCode())
                && (this.getCompCode() == castOther.getCompCode())
                && (this.getMasterCode() == castOther.getMasterCode());
    }

    @Override
    public int hashCode() {
        // Example: (2, 3, 7) gives 631, 23350, then 863957; equal ids always hash alike because
        // both methods read the same three getters.
        int result = 17;

        result = 37 * result + this.getTenantCode();
        result = 37 * result + this.getCompCode();
        result = 37 * result + this.getMasterCode();
        return result;
    }

}
