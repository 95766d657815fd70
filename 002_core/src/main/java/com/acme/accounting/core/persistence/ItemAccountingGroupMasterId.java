/*
 * Composite key for ItemAccountingGroupMaster, made of company code, tenant code and master code.
 * equals and hashCode both use all three ints, so equal keys always hash alike, as Hibernate's
 * persistence context and hash-based collections require. JPA requires embedded ids to be
 * Serializable.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * ItemAccountingGroupMasterId entity.
 */
@Embeddable
public class ItemAccountingGroupMasterId implements Serializable {

	// Fields

	private int compCode;
	private int tenantCode;
	private int masterCode;

	// Constructors

	/** default constructor */
	public ItemAccountingGroupMasterId() {
	}

	/** full constructor */
	public ItemAccountingGroupMasterId(int compCode, int tenantCode, int masterCode) {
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
		if (!(other instanceof ItemAccountingGroupMasterId))
			return false;
		ItemAccountingGroupMasterId castOther = (ItemAccountingGroupMasterId) other;

		// All three codes must match, and they are read through the getters. Because the type
		// check uses instanceof, an instance of a subclass can compare equal to this key.
		return (this.getCompCode() == castOther.getCompCode()) && (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	public int hashCode() {
		// Folds the three codes into the seed 17 with multiplier 37. For example, (1, 2, 3) gives
		// 17*37+1 = 630, then 630*37+2 = 23312, then 23312*37+3 = 862547. Large codes overflow int
		// silently, and the hash stays consistent.
		int result = 17;

		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
