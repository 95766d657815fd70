/*
 * Embeddable composite key for FixedAssetsMaster made of tenant, company and master codes. equals
 * and hashCode both use exactly these three ints, so two key instances with the same values count
 * as the same identity in Hibernate's persistence context and in hash-based collections.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class FixedAssetsMasterId implements Serializable {

	private int tenantCode;
	private int compCode;
	private int masterCode;

	public FixedAssetsMasterId() {
	}

	/**
	 * Convenience constructor used to build a key before persisting or looking up a master row.
	 */
	public FixedAssetsMasterId(int tenantCode, int compCode, int masterCode) {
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
		// instanceof also rejects null, and it lets subclass instances with equal codes compare
		// equal.
		if (!(other instanceof FixedAssetsMasterId))
			return false;
		FixedAssetsMasterId castOther = (FixedAssetsMasterId) other;

		return (this.getTenantCode() == castOther.getTenantCode()) && (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	/**
	 * Folds the three codes with multiplier 37 from seed 17, e.g. (1, 2, 3): 17*37+1 = 630,
	 * 630*37+2 = 23312, 23312*37+3 = 862547; large codes overflow and wrap silently, which is
	 * harmless for hashing.
	 */
	@Override
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
