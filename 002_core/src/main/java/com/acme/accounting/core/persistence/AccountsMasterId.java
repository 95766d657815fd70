/*
 * Composite key for AccountsMaster rows, holding tenant, company and master code, with equals and
 * hashCode derived from the same three ints.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AccountsMasterId implements Serializable {

	private int tenantCode;

	private int compCode;

	private int masterCode;

	/**
	 * JPA needs this no-arg constructor to create the key before populating it.
	 */
	public AccountsMasterId() {

	}

	public AccountsMasterId(int tenantCode, int compCode, int masterCode) {
		super();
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
		// Because of the instanceof test, an AccountsEntryGroupId with the same three codes is
		// still not equal to this key.
		if (!(other instanceof AccountsMasterId))
			return false;
		AccountsMasterId castOther = (AccountsMasterId) other;

		return (this.getTenantCode() == castOther.getTenantCode()) && (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	/**
	 * For example (2, 1, 5) gives 17*37+2 = 631, then 631*37+1 = 23348, then 23348*37+5 = 863881;
	 * large codes only make the int wrap.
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
