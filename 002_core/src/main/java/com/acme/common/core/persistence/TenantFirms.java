/*
 * A JPA entity keyed on CompCode alone, with TenantCode as an ordinary column, mapped through its
 * getters. The mapping caps the firm name and the address lines at 100 characters each. The
 * financial-year dates have no NOT NULL constraint, so they may be absent.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A firm (company) of the tenant, with the dates of its current financial year.
 */
@Entity
@Table(name = "tenant_firms")
public class TenantFirms implements Serializable {

	private static final long serialVersionUID = 1L;

	private int compCode;
	private int tenantCode;
	private String firmName;
	private String addressLine1;
	private String addressLine2;
	private LocalDate fromDate;
	private LocalDate toDate;

	@Id
	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	/**
	 * The tenant code is not part of the key. A row found by CompCode carries its tenant in this
	 * column.
	 */
	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "FirmName", length = 100)
	public String getFirmName() {
		return this.firmName;
	}

	public void setFirmName(String firmName) {
		this.firmName = firmName;
	}

	@Column(name = "AddressLine1", length = 100)
	public String getAddressLine1() {
		return this.addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	@Column(name = "AddressLine2", length = 100)
	public String getAddressLine2() {
		return this.addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	/**
	 * Unlike the dates in FirmFinYear, FromDate and ToDate lack nullable = false, so a firm row
	 * can be stored without them.
	 */
	@Column(name = "FromDate")
	public LocalDate getFromDate() {
		return this.fromDate;
	}

	public void setFromDate(LocalDate fromDate) {
		this.fromDate = fromDate;
	}

	@Column(name = "ToDate")
	public LocalDate getToDate() {
		return this.toDate;
	}

	public void setToDate(LocalDate toDate) {
		this.toDate = toDate;
	}
}
