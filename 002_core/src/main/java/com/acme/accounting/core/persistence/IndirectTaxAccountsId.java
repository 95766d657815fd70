/*
 * Composite primary key for IndirectTaxAccounts rows, made of tenant, company and master codes and
 * embedded by that entity. Equality and hashing compare all three codes by value, which Hibernate
 * relies on to match keys in its persistence context and which lets the key work in hash-based
 * collections.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IndirectTaxAccountsId implements Serializable {

	// Fields

	private int tenantCode;
	private int compCode;
	private int masterCode;

	// Constructors

	/** default constructor */
	public IndirectTaxAccountsId() {
	}

	/** full constructor */
	public IndirectTaxAccountsId(int tenantCode, int compCode, int masterCode) {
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
		if (!(other instanceof IndirectTaxAccountsId))
			return false;
		IndirectTaxAccountsId castOther = (IndirectTaxAccountsId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// Uses the usual 17/37 accumulation over the three codes; for tenant 1, company 2 and
		// master 3 it gives ((17*37+1)*37+2)*37+3 = 862547, and larger codes wrap around on int
		// overflow without breaking agreement with equals.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
