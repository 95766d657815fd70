/*
 * Composite key for OpeningStkQtyTrading, made of company, tenant, a boxed own code and a
 * financial year code. equals compares all four fields and uses Objects.equals for ownCode, so two
 * null own codes count as equal. hashCode uses only company and tenant. This stays consistent with
 * equals, because equal keys always share those two values.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * OpeningStkQtyTradingId entity.
 */
@Embeddable
public class OpeningStkQtyTradingId implements Serializable, BaseEntityForAccount {

	// Fields

	private int compCode;
	private int tenantCode;
	private Integer ownCode;
	private int finYearCode;

	// Constructors

	/** default constructor */
	public OpeningStkQtyTradingId() {
	}

	/**
	 * This constructor leaves ownCode null, so setOwnCode must be called before the key is used
	 * against the not-nullable OwnCode column.
	 */
	public OpeningStkQtyTradingId(int compCode, int tenantCode, int finYearCode) {
		this.compCode = compCode;
		this.tenantCode = tenantCode;
		this.finYearCode = finYearCode;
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

	@Column(name = "OwnCode", nullable = false)
	public Integer getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(Integer ownCode) {
		this.ownCode = ownCode;
	}

	public int getFinYearCode() {
		return this.finYearCode;
	}

	public void setFinYearCode(int finYearCode) {
		this.finYearCode = finYearCode;
	}
	
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof OpeningStkQtyTradingId))
			return false;
		OpeningStkQtyTradingId castOther = (OpeningStkQtyTradingId) other;

		// All four key columns, including finYearCode, are compared.
		return (this.getCompCode() == castOther.getCompCode()) && (this.getTenantCode() == castOther.getTenantCode())
				&& Objects.equals(this.getOwnCode(), castOther.getOwnCode())
				&& (this.getFinYearCode() == castOther.getFinYearCode());
	}

	public int hashCode() {
		// Only compCode and tenantCode enter the hash. For example, (1, 2) gives 17*37+1 = 630,
		// then 630*37+2 = 23312. Keys that differ only in own code or year therefore share a hash
		// value.
		int result = 17;

		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		return result;
	}
}
