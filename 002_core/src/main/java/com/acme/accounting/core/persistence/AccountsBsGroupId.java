/*
 * Three-int composite key for AccountsBsGroup: tenant, company and master code. It is Serializable
 * with equals and hashCode by value, as Hibernate needs of an embedded id, and its fields stay
 * mutable through setters.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * {@code AccountsBsGroupId} maps embedded composite key for entity
 * {@code AccountsBsGroup}
 */
@Embeddable
public class AccountsBsGroupId implements Serializable {

    // Fields
    private int tenantCode;
    private int compCode;
    private int masterCode;

    // Constructors

    /**
     * default constructor
     */
    public AccountsBsGroupId() {
    }

    /**
     * full constructor
     */
    public AccountsBsGroupId(int tenantCode, int compCode, int masterCode) {
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        this.masterCode = masterCode;
    }

    // Property accessors
    @Column(name = "TenantCode", nullable = false)
    public int getTenantCode() {
        return this.tenantCode;
    }

    /**
     * Changing a field after the id is used as a hash key leaves lookups pointing at the old hash.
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
        // Rejects other classes, including the other three-int key classes, even when their
        // numbers match.
        if (!(other instanceof AccountsBsGroupId)) return false;
        AccountsBsGroupId castOther = (AccountsBsGroupId) other;

        return (this.getTenantCode() == castOther.getTenantCode())
                && (this.getCompCode() == castOther.getCompCode())
                && (this.getMasterCode() == castOther.getMasterCode());
    }

    @Override
    public int hashCode() {
        // Example: (1, 2, 3) gives 630, 23312, 862547; 17 is the seed, 37 the multiplier, and
        // overflow wraps without error.
        int result = 17;

        result = 37 * result + this.getTenantCode();
        result = 37 * result + this.getCompCode();
        result = 37 * result + this.getMasterCode();
        return result;
    }
}
