/*
 * Maps rows of bs_closing_stock: a stock value and a manual rate stored per tenant, company,
 * branch, account and stock date. These five values form the embedded key, so each combination
 * holds at most one row. The key is assigned by the caller, not generated.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "bs_closing_stock")
@SelectBeforeUpdate
@DynamicUpdate
public class BsClosingStock implements Serializable, BaseEntityForAccount {

	private BsClosingStockId id;
	private BigDecimal stockValue;
	private BigDecimal manualRate;

	public BsClosingStock() {
	}

	/**
	 * The full constructor fills both not-null amounts. The no-arg constructor, which Hibernate
	 * uses when loading rows, leaves both amounts null.
	 */
	public BsClosingStock(BsClosingStockId id, BigDecimal stockValue, BigDecimal manualRate) {
		this.id = id;
		this.stockValue = stockValue;
		this.manualRate = manualRate;
	}

	/**
	 * These overrides take precedence over any column mappings declared on the key class.
	 */
	@EmbeddedId

	@AttributeOverrides({
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "branchCode", column = @Column(name = "BranchCode", nullable = false)),
			@AttributeOverride(name = "accountCode", column = @Column(name = "AccountCode", nullable = false)),
			@AttributeOverride(name = "stockDate", column = @Column(name = "StockDate", nullable = false, length = 10)) })
	public BsClosingStockId getId() {
		return this.id;
	}

	public void setId(BsClosingStockId id) {
		this.id = id;
	}

	/**
	 * Both amounts are declared with a precision of 15 digits and no scale, and neither may be
	 * null.
	 */
	@Column(name = "StockValue", nullable = false, precision = 15)
	public BigDecimal getStockValue() {
		return this.stockValue;
	}

	public void setStockValue(BigDecimal stockValue) {
		this.stockValue = stockValue;
	}

	@Column(name = "ManualRate", nullable = false, precision = 15)
	public BigDecimal getManualRate() {
		return manualRate;
	}

	public void setManualRate(BigDecimal manualRate) {
		this.manualRate = manualRate;
	}

}
