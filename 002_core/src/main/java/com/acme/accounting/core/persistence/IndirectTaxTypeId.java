/*
 * Composite primary key for IndirectTaxType rows: tenant, company and master codes, mapped under
 * the same column names as the entity's overrides. Value-based equals and hashCode over all three
 * codes let Hibernate match the same key across sessions and let the key sit in hash sets and
 * maps.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IndirectTaxTypeId implements Serializable {

	// Fields

	private int tenantCode;
	private int compCode;
	private int masterCode;

	// Constructors

	/** default constructor */
	public IndirectTaxTypeId() {
	}

	/** full constructor */
	public IndirectTaxTypeId(int tenantCode, int compCode, int masterCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.masterCode = masterCode;
	}

	// Property accessors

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
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof IndirectTaxTypeId))
			return false;
		IndirectTaxTypeId castOther = (IndirectTaxTypeId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// Tenant 3, company 0 and master 7 give (17*37+3)*37 = 23384, then 23384*37 = 865208, plus
		// 7 = 865215.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
