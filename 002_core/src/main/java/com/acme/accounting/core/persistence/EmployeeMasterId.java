/*
 * Composite key of company, tenant and master code for EmployeeMaster. Value equality over all
 * three codes lets two separately built keys with the same codes find the same row in the
 * persistence context and in hash-based collections.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class EmployeeMasterId implements Serializable {


    // Fields

    private int compCode;
    private int tenantCode;
    private int masterCode;

    // Constructors

    /**
     * default constructor
     */
    public EmployeeMasterId() {
    }

    /**
     * full constructor
     */
    public EmployeeMasterId(int compCode, int tenantCode, int masterCode) {
        this.compCode = compCode;
        this.tenantCode = tenantCode;
        this.masterCode = masterCode;
    }


    // Property accessors
    @Column(name = "CompCode", nullable = false)

    public int getCompCode() {
        return this.compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    @Column(name = "TenantCode", nullable = false)

    public int getTenantCode() {
        return this.tenantCode;
    }

    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Column(name = "MasterCode", nullable = false)

    public int getMasterCode() {
        return this.masterCode;
    }

    public void setMasterCode(int masterCode) {
        this.masterCode = masterCode;
    }


    /**
     * Equal only when compCode, tenantCode and masterCode all match; null and unrelated types give
     * false.
     */
    public boolean equals(Object other) {
        if ((this == other)) return true;
        if ((other == null)) return false;
        if (!(other instanceof EmployeeMasterId)) return false;
        EmployeeMasterId castOther = (EmployeeMasterId) other;

        return (this.getCompCode() == castOther.getCompCode())
                && (this.getTenantCode() == castOther.getTenantCode())
                && (this.getMasterCode() == castOther.getMasterCode());
    }

    /**
     * Same 17-and-37 scheme as the other keys: codes 5, 1, 7 give 17*37+5=634, then
     * 634*37+1=23459, then 23459*37+7=867990. Equal keys always hash alike, because both methods
     * use the same three fields.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result + this.getCompCode();
        result = 37 * result + this.getTenantCode();
        result = 37 * result + this.getMasterCode();
        return result;
    }

}
