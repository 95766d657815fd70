/*
 * Composite primary key for IndirectTaxNature rows: tenant, company and master codes, embedded by
 * that entity under the same column names. equals and hashCode use all three codes by value, which
 * Hibernate needs to recognise the same row across loads and which hash-based collections depend
 * on.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class IndirectTaxNatureId implements Serializable {

	// Fields

	private int tenantCode;
	private int compCode;
	private int masterCode;

	// Constructors

	/** default constructor */
	public IndirectTaxNatureId() {
	}

	/** full constructor */
	public IndirectTaxNatureId(int tenantCode, int compCode, int masterCode) {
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
		if (!(other instanceof IndirectTaxNatureId))
			return false;
		IndirectTaxNatureId castOther = (IndirectTaxNatureId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// Same 17/37 scheme as the other key classes; tenant 2, company 1 and master 5 give
		// ((17*37+2)*37+1)*37+5 = 863881, and the value wraps without error on overflow.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}
}
