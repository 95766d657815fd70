/*
 * Maps one row of indirect_tax_mapping, which records, for a tenant, company, tax nature and
 * account (the key in IndirectTaxMappingId), a tax account code, a tax percentage, a base amount
 * type, a tax type code and a discount account code. Hibernate loads the current row before
 * updating a detached instance, and its updates set only the columns that changed.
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
@Table(name = "indirect_tax_mapping")
@SelectBeforeUpdate  
@DynamicUpdate
public class IndirectTaxMapping implements Serializable,BaseEntityForAccount {
	private static final long serialVersionUID = 1L;
	private IndirectTaxMappingId id;
	private Integer taxTypeCode;
	private Integer taxAccountCode;
	private BigDecimal taxPercentage;
	/**
	 * Stored as a byte; it is 0 after the no-argument constructor and also after the id-only one,
	 * through the Java default.
	 */
	private byte baseAmountType;
	private Integer discountAccountCode;

	/**
	 * Only this constructor seeds defaults; the id-only constructor leaves taxPercentage null, and
	 * neither of the other two sets taxTypeCode or discountAccountCode, which stay null.
	 */
	public IndirectTaxMapping() {
		this.baseAmountType=0;
		this.taxPercentage=BigDecimal.ZERO;
	}

	public IndirectTaxMapping(IndirectTaxMappingId id) {
		this.id = id;
	}

	public IndirectTaxMapping(IndirectTaxMappingId id, Integer taxAccount,
			BigDecimal taxPercentage, byte baseAmountType) {
		this.id = id;
		this.taxAccountCode = taxAccount;
		this.taxPercentage = taxPercentage;
		this.baseAmountType = baseAmountType;
	}

	@EmbeddedId
	@AttributeOverrides({
			@AttributeOverride(name = "tenantCode", column = @Column(name = "tenantcode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "compcode", nullable = false)),
			@AttributeOverride(name = "taxNatureCode", column = @Column(name = "taxnaturecode", nullable = false)),
			@AttributeOverride(name = "accountCode", column = @Column(name = "accountcode", nullable = false))})
	public IndirectTaxMappingId getId() {
		return this.id;
	}

	public void setId(IndirectTaxMappingId id) {
		this.id = id;
	}

	@Column(name = "taxaccountcode")
	public Integer getTaxAccountCode() {
		return this.taxAccountCode;
	}

	public void setTaxAccountCode(Integer taxAccount) {
		this.taxAccountCode = taxAccount;
	}

	/**
	 * Precision 8 caps the total digits stored for the percentage; no scale is given here.
	 */
	@Column(name = "taxpercentage", precision = 8)
	public BigDecimal getTaxPercentage() {
		return this.taxPercentage;
	}

	public void setTaxPercentage(BigDecimal taxPercentage) {
		this.taxPercentage = taxPercentage;
	}


	@Column(name = "baseAmounttype")
	public byte getBaseAmountType() {
		return baseAmountType;
	}

	public void setBaseAmountType(byte baseAmountType) {
		this.baseAmountType = baseAmountType;
	}
	@Column(name = "taxTypeCode")
	public Integer getTaxTypeCode() {
		return taxTypeCode;
	}

	public void setTaxTypeCode(Integer GSTApplicableCode) {
		this.taxTypeCode = GSTApplicableCode;
	}
	@Column(name = "discountAccountCode")
	public Integer getDiscountAccountCode() {
		return discountAccountCode;
	}

	public void setDiscountAccountCode(Integer discountAccountCode) {
		this.discountAccountCode = discountAccountCode;
	}

}
