/*
 * Composite primary key for IndirectTaxMapping, made of tenant, company, tax nature and account
 * codes. The column names here are lowercase and match those in the entity's overrides, so the two
 * places must change together. Equality and hashing use all four codes, so two keys are equal only
 * when every code matches.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IndirectTaxMappingId implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private int tenantCode;
	private int compCode;
	private int taxNatureCode;
	private int accountCode;

	// Constructors

	/** default constructor */
	public IndirectTaxMappingId() {
	}

	/** full constructor */
	public IndirectTaxMappingId(int tenantCode, int compCode,
			int taxNatureCode, int accountCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.taxNatureCode = taxNatureCode;
		this.accountCode = accountCode;
	}

	// Property accessors

	@Column(name = "tenantcode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "compcode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "taxnaturecode", nullable = false)
	public int getTaxNatureCode() {
		return this.taxNatureCode;
	}

	public void setTaxNatureCode(int taxNatureCode) {
		this.taxNatureCode = taxNatureCode;
	}

	@Column(name = "accountcode", nullable = false)
	public int getAccountCode() {
		return this.accountCode;
	}

	public void setAccountCode(int accountCode) {
		this.accountCode = accountCode;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof IndirectTaxMappingId))
			return false;
		IndirectTaxMappingId castOther = (IndirectTaxMappingId) other;

		// Compares through the getters; the instanceof test also admits subclasses of this key.
		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getTaxNatureCode() == castOther.getTaxNatureCode())
				&& (this.getAccountCode() == castOther.getAccountCode());
	}

	@Override
	public int hashCode() {
		// For codes 1, 2, 3 and 4 the result is (((17*37+1)*37+2)*37+3)*37+4 = 31914243; larger
		// values overflow int and wrap, and equal keys still hash alike.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTaxNatureCode();
		result = 37 * result + this.getAccountCode();
		return result;
	}
}
