/*
 * The composite key embedded in FirmFinYear. JPA needs such a key to be Serializable and to define
 * equals and hashCode over its key fields, and this class does both over all three codes. Like its
 * owner, it is mapped through its getters.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of a firm's financial year: tenant, company and financial year code.
 */
@Embeddable
public class FirmFinYearId implements Serializable {

	private static final long serialVersionUID = 1L;

	private int tenantCode;
	private int compCode;
	private int financialYearCode;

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

	@Column(name = "FinancialYearCode", nullable = false)
	public int getFinancialYearCode() {
		return this.financialYearCode;
	}

	public void setFinancialYearCode(int financialYearCode) {
		this.financialYearCode = financialYearCode;
	}

	/**
	 * Two keys are equal when all three codes match. Because the check is instanceof and not
	 * getClass, a subclass instance with the same codes also counts as equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof FirmFinYearId)) {
			return false;
		}
		FirmFinYearId castOther = (FirmFinYearId) other;
		return tenantCode == castOther.tenantCode && compCode == castOther.compCode
				&& financialYearCode == castOther.financialYearCode;
	}

	/**
	 * This hashes the same three fields that equals compares, so equal keys always give equal
	 * hashes in hash-based maps and sets.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(tenantCode, compCode, financialYearCode);
	}
}
