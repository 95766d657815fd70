/*
 * Embeddable composite key made of tenant code, company code and master code, with value equality
 * over all three fields and a hash built from the same fields. It also implements
 * BaseEntityForAccount even though it is an embeddable type, not an entity.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * LocationMasterId entity.
 */
@Embeddable
public class LocationMasterId implements Serializable, BaseEntityForAccount{

	// Fields

	private int tenantCode;
	private int compCode;
	private int masterCode;

	// Constructors

	/** default constructor */
	public LocationMasterId() {
	}

	/** full constructor */
	public LocationMasterId(int tenantCode, int compCode, int masterCode) {
		// The constructor takes tenantCode first and compCode second, the reverse of the other
		// master keys here. Swapped arguments still compile but build a different key.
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

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof LocationMasterId))
			return false;
		LocationMasterId castOther = (LocationMasterId) other;

		// Every one of the three codes must match for equality; the instanceof check returns false
		// for other key classes even when their codes are the same.
		return (this.getTenantCode() == castOther.getTenantCode()) && (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	public int hashCode() {
		int result = 17;

		// tenantCode is folded in before compCode. For example, (tenant 2, comp 1, master 3) gives
		// 17*37+2 = 631, then 631*37+1 = 23348, then 23348*37+3 = 863879.
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
