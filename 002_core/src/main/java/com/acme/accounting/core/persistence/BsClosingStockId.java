/*
 * Composite key made of four integer codes and a stock date, embedded into an owning entity
 * through @Embeddable. Its column annotations sit on the getters, so the persistence provider
 * reads and writes the values through them. equals and hashCode both use all five parts. Two
 * separately built keys with the same values therefore count as the same key in the persistence
 * context and in hash-based collections.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class BsClosingStockId implements Serializable, BaseEntityForAccount {

    private int tenantCode;
    private int compCode;
    private int branchCode;
    private int accountCode;
    private LocalDate stockDate;

    public BsClosingStockId() {
    }

    /**
     * Stores the values as given, with no checks; a null stockDate is still handled by equals and
     * hashCode.
     */
    public BsClosingStockId(int tenantCode, int compCode, int branchCode, int accountCode, LocalDate stockDate) {
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        this.branchCode = branchCode;
        this.accountCode = accountCode;
        this.stockDate = stockDate;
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

    @Column(name = "BranchCode", nullable = false)
    public int getBranchCode() {
        return this.branchCode;
    }

    public void setBranchCode(int branchCode) {
        this.branchCode = branchCode;
    }

    @Column(name = "AccountCode", nullable = false)
    public int getAccountCode() {
        return this.accountCode;
    }

    public void setAccountCode(int accountCode) {
        this.accountCode = accountCode;
    }

    @Column(name = "StockDate", nullable = false, length = 10)
    public LocalDate getStockDate() {
        return this.stockDate;
    }

    public void setStockDate(LocalDate stockDate) {
        this.stockDate = stockDate;
    }

    /**
     * Compares the int codes with == and the dates null-safely: two null dates match, one null
     * date does not, otherwise LocalDate.equals decides. The instanceof test also admits
     * subclasses.
     */
    public boolean equals(Object other) {
        if ((this == other)) return true;
        if ((other == null)) return false;
        if (!(other instanceof BsClosingStockId)) return false;
        BsClosingStockId castOther = (BsClosingStockId) other;

        return (this.getTenantCode() == castOther.getTenantCode())
                && (this.getCompCode() == castOther.getCompCode())
                && (this.getBranchCode() == castOther.getBranchCode())
                && (this.getAccountCode() == castOther.getAccountCode())
                && ((this.getStockDate() == castOther.getStockDate()) || (this.getStockDate() != null && castOther.getStockDate() != null && this.getStockDate().equals(castOther.getStockDate())));
    }

    /**
     * Seed 17 and factor 37 over the same fields equals uses, so equal keys hash alike. Codes 1,
     * 2, 3, 4 with a null date give 630, 23312, 862547, 31914243, then 1180826991. Larger values
     * wrap in int arithmetic, which only affects bucket spread.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result + this.getTenantCode();
        result = 37 * result + this.getCompCode();
        result = 37 * result + this.getBranchCode();
        result = 37 * result + this.getAccountCode();
        result = 37 * result + (getStockDate() == null ? 0 : this.getStockDate().hashCode());
        return result;
    }

}
