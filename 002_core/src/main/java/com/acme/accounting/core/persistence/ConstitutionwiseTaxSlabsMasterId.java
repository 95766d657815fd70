/*
 * Composite key of company, tenant and master code for the tax slab entity, which embeds it
 * through @EmbeddedId. Value equality over all three codes lets a freshly built key find the
 * stored row.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ConstitutionwiseTaxSlabsMasterId implements Serializable {

    private int compCode;
    private int tenantCode;
    private int masterCode;

    /**
     * default constructor
     */
    public ConstitutionwiseTaxSlabsMasterId() {

    }

    /**
     * full constructor
     */
    public ConstitutionwiseTaxSlabsMasterId(int compCode, int tenantCode, int masterCode) {
        this.compCode = compCode;
        this.tenantCode = tenantCode;
        this.masterCode = masterCode;
    }

    @Column(name = "CompCode", nullable = false)
    public int getCompCode() {
        return this.compCode;
    }

    /**
     * @param compCode the compCode to set
     */
    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    @Column(name = "TenantCode", nullable = false)
    public int getTenantCode() {
        return this.tenantCode;
    }

    /**
     * @param tenantCode the tenantCode to set
     */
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
     * Equal only when all three int codes match; null gives false, and the instanceof test admits
     * subclasses.
     */
    public boolean equals(Object other) {
        if ((this == other))
            return true;
        if ((other == null))
            return false;
        if (!(other instanceof ConstitutionwiseTaxSlabsMasterId))
            return false;
        ConstitutionwiseTaxSlabsMasterId castOther = (ConstitutionwiseTaxSlabsMasterId) other;

        return (this.getCompCode() == castOther.getCompCode())
                && (this.getTenantCode() == castOther.getTenantCode())
                && (this.getMasterCode() == castOther.getMasterCode());
    }

    /**
     * Starts at 17 and multiplies by 37 before adding each code in field order, so codes 1, 2, 3
     * give 630, 23312, then 862547. Because order counts, swapping compCode and tenantCode usually
     * changes the hash.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result + this.getCompCode();
        result = 37 * result + this.getTenantCode();
        result = 37 * result + this.getMasterCode();
        return result;
    }

}
