/*
 * Composite key of a state master row, made of company, tenant and master codes, each a non-null
 * int column. Equality and hashing both use all three codes, so a key built from the same three
 * numbers finds the same row. A key changed through its setters after it is put in a hash set or
 * map will no longer be found there.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 *Id mapping class for <code>state_master table </code>.</p>
 */
@Embeddable
public class StateMasterId implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;

	public StateMasterId() {
	}

	public StateMasterId(int compCode, int tenantCode, int masterCode) {
		this.compCode = compCode;
		this.tenantCode = tenantCode;
		this.masterCode = masterCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	/**
	 * To set the StateMaster's compCode.</p>
	 * 
	 * @param compCode
	 *            compCode value
	 */
	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	/**
	 * To set the StateMaster's tenantCode.</p>
	 * 
	 * @param tenantCode
	 *            tenantCode value
	 */
	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return this.masterCode;
	}

	/**
	 * To set the StateMaster's masterCode.</p>
	 * 
	 * @param masterCode
	 *            masterCode value
	 */
	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof StateMasterId))
			return false;
		StateMasterId castOther = (StateMasterId) other;

		// All three codes must match, and the instanceof test lets a subclass instance compare
		// equal.
		return (this.getCompCode() == castOther.getCompCode()) && (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	public int hashCode() {
		int result = 17;

		// With compCode 1, tenantCode 2 and masterCode 3 the result runs 630, 23312, 862547, and
		// overflow wraps silently.
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
