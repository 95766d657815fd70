/*
 * Composite primary key for FixedAssetsGroupMaster, made of tenant, company and master code. It is
 * Serializable and bases both equals and hashCode on the same three fields, as an embedded id
 * needs, so two instances with equal codes stand for the same row.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class FixedAssetsGroupMasterId implements Serializable {

	private int tenantCode;
	private int compCode;
	private int masterCode;

	/**
	 * JPA needs this no-argument constructor to create the key when loading a row.
	 */
	public FixedAssetsGroupMasterId() {
	}

	public FixedAssetsGroupMasterId(int tenantCode, int compCode, int masterCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.masterCode = masterCode;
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
		if (!(other instanceof FixedAssetsGroupMasterId))
			return false;
		FixedAssetsGroupMasterId castOther = (FixedAssetsGroupMasterId) other;

		return (this.getTenantCode() == castOther.getTenantCode()) && (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// Example: tenant 1, company 2, master 3 gives 17*37+1 = 630, then 630*37+2 = 23312, then
		// 23312*37+3 = 862547; large codes simply wrap around in int arithmetic.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
