/*
 * Composite key value for AccountsEntryGroup rows: tenant, company and master code compared as
 * plain ints, with equals and hashCode built on the same three values so instances behave
 * consistently as map keys and in Hibernate's identity lookups.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AccountsEntryGroupId implements Serializable {

	private int tenantCode;

	private int compCode;

	private int masterCode;

	/**
	 * JPA needs this no-arg constructor to instantiate the embeddable before filling its fields.
	 */
	public AccountsEntryGroupId() {

	}

	public AccountsEntryGroupId(int tenantCode, int compCode, int masterCode) {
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
		if (!(other instanceof AccountsEntryGroupId))
			return false;
		AccountsEntryGroupId castOther = (AccountsEntryGroupId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode()) && (this.getMasterCode() == castOther.getMasterCode());
	}

	/**
	 * Folds the three codes with multiplier 37 from seed 17; for example (1, 2, 3) gives 630, then
	 * 23312, then 862547, and large codes overflow and wrap, which stays consistent with equals.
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
