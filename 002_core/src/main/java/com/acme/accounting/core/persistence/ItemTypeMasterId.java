/*
 * Composite key for ItemTypeMaster. It has the same three int codes and the same equals and
 * hashCode scheme as the group master key, yet the two key types never equal each other because
 * the instanceof check rejects the other class. Serializable meets the JPA rule for embedded ids.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * ItemTypeMasterId entity.
 */
@Embeddable
public class ItemTypeMasterId implements Serializable {

	// Fields

	private int compCode;
	private int tenantCode;
	private int masterCode;

	// Constructors

	/** default constructor */
	public ItemTypeMasterId() {
	}

	/** full constructor */
	public ItemTypeMasterId(int compCode, int tenantCode, int masterCode) {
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

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ItemTypeMasterId))
			return false;
		ItemTypeMasterId castOther = (ItemTypeMasterId) other;

		// All three codes must match, and each one is read through its getter.
		return (this.getCompCode() == castOther.getCompCode()) && (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	public int hashCode() {
		// Uses seed 17 and multiplier 37 over compCode, tenantCode and masterCode in that order.
		// For example, (5, 1, 2) gives 17*37+5 = 634, then 634*37+1 = 23459, then 23459*37+2 =
		// 867985.
		int result = 17;

		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
