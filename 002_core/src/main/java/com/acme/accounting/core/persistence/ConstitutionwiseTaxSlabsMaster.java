/*
 * Entity for one row of constitutionwise_tax_slabs_master, keyed by an embedded company, tenant
 * and master code. Each row holds a constitution code, a slab amount, tax, surcharge and cess
 * percentages, a percentage used without PAN, and a cancel flag. Annotations on the getters give
 * Hibernate property access. @SelectBeforeUpdate makes Hibernate read the current row before
 * updating a reattached instance and skip the write when nothing changed. @DynamicUpdate limits
 * the UPDATE to the changed columns.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "constitutionwise_tax_slabs_master")
@SelectBeforeUpdate
@DynamicUpdate
public class ConstitutionwiseTaxSlabsMaster implements Serializable, BaseEntityForAccount {


    // Fields

    private ConstitutionwiseTaxSlabsMasterId id;
    /**
     * Ordinary column outside the key, so several slab rows with different master codes can share
     * one constitution code.
     */
    private int constitutionCode;
    private BigDecimal slabAmount;
    private BigDecimal taxPercent;
    /**
     * Starts at zero, so a row saved without calling its setter still carries a value for this
     * non-null column. The other BigDecimal fields stay null until set.
     */
    private BigDecimal taxPercentageWithoutPan = new BigDecimal(0.0);
    private BigDecimal surChargePercent;
    private BigDecimal cessPercent;
    /**
     * Primitive, so false on a new instance until set.
     */
    private boolean cancelFlag;

    // Constructors

    /**
     * default constructor
     */
    public ConstitutionwiseTaxSlabsMaster() {

    }

    // Property accessors
    @EmbeddedId
    @AttributeOverrides({
            // Maps each of the three properties of the embedded key to its column in this table.
            @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
            @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
            @AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false))})

    public ConstitutionwiseTaxSlabsMasterId getId() {
        return this.id;
    }

    public void setId(ConstitutionwiseTaxSlabsMasterId id) {
        this.id = id;
    }

    @Column(name = "ConstitutionCode", nullable = false)

    public int getConstitutionCode() {
        return this.constitutionCode;
    }

    public void setConstitutionCode(int constitutionCode) {
        this.constitutionCode = constitutionCode;
    }

    @Column(name = "SlabAmount", nullable = false, precision = 15)

    public BigDecimal getSlabAmount() {
        return this.slabAmount;
    }

    public void setSlabAmount(BigDecimal slabAmount) {
        this.slabAmount = slabAmount;
    }

    @Column(name = "TaxPercent", nullable = false, precision = 10)

    public BigDecimal getTaxPercent() {
        return this.taxPercent;
    }

    public void setTaxPercent(BigDecimal taxPercent) {
        this.taxPercent = taxPercent;
    }

    @Column(name = "SurChargePercent", nullable = false, precision = 10)

    public BigDecimal getSurChargePercent() {
        return this.surChargePercent;
    }

    public void setSurChargePercent(BigDecimal surChargePercent) {
        this.surChargePercent = surChargePercent;
    }

    @Column(name = "CessPercent", nullable = false, precision = 10)

    public BigDecimal getCessPercent() {
        return this.cessPercent;
    }

    public void setCessPercent(BigDecimal cessPercent) {
        this.cessPercent = cessPercent;
    }

    @Column(name = "CancelFlag", nullable = false)

    public boolean isCancelFlag() {
        return this.cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    @Column(name = "TaxPercentageWithOutPan", nullable = false)
    public BigDecimal getTaxPercentageWithoutPan() {
        return taxPercentageWithoutPan;
    }

    public void setTaxPercentageWithoutPan(BigDecimal taxPercentageWithoutPan) {
        this.taxPercentageWithoutPan = taxPercentageWithoutPan;
    }
    

}
