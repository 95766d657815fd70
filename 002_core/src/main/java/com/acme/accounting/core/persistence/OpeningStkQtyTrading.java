/*
 * Maps opening_stk_qty_trading, which holds four opening stock quantities plus a branch code and a
 * trading group code. Rows are keyed by company, tenant, own code and financial year. Because of
 * SelectBeforeUpdate and DynamicUpdate, updating a detached instance first reads the row and then
 * writes only the changed columns. Inserts are not dynamic, so null quantities are written as
 * NULL. The minimal constructor sets only the key. The full constructor also sets the four
 * quantities but leaves branch and trading group at 0.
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

/**
 * OpeningStkQtyTrading entity.
 */
 @Entity
@Table(name = "opening_stk_qty_trading")
@SelectBeforeUpdate
@DynamicUpdate
public class OpeningStkQtyTrading implements Serializable, BaseEntityForAccount {

	// Fields

	private OpeningStkQtyTradingId id;
	private int branchCode;
	private int tradingGroupCode;
	private BigDecimal qty1;
	private BigDecimal qty2;
	private BigDecimal qty3;
	private BigDecimal qty4;

	// Constructors

	/** default constructor */
	public OpeningStkQtyTrading() {
	}

	/** minimal constructor */
	public OpeningStkQtyTrading(OpeningStkQtyTradingId id) {
		this.id = id;
	}

	/** full constructor */
	public OpeningStkQtyTrading(OpeningStkQtyTradingId id, BigDecimal qty1, BigDecimal qty2, BigDecimal qty3,
			BigDecimal qty4) {
		this.id = id;
		this.qty1 = qty1;
		this.qty2 = qty2;
		this.qty3 = qty3;
		this.qty4 = qty4;
	}

	// Property accessors
	@EmbeddedId
	@AttributeOverrides({
			// The finYearCode override gives that key field its only column mapping, because its
			// getter in OpeningStkQtyTradingId has no @Column.
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "ownCode", column = @Column(name = "OwnCode", nullable = false)),
			@AttributeOverride(name = "finYearCode", column = @Column(name = "FinYearCode", nullable = false)) })
	public OpeningStkQtyTradingId getId() {
		return this.id;
	}

	public void setId(OpeningStkQtyTradingId id) {
		this.id = id;
	}
	
	@Column(name = "TradingGroupCode", nullable = false)
	public int getTradingGroupCode() {
		return this.tradingGroupCode;
	}

	public void setTradingGroupCode(int tradingGroupCode) {
		this.tradingGroupCode = tradingGroupCode;
	}
	
	/**
	 * BranchCode and TradingGroupCode are not-nullable ints, so 0 is stored whenever they are not
	 * set explicitly.
	 */
	@Column(name = "BranchCode", nullable = false)
	public int getBranchCode() {
		return this.branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	/**
	 * Qty1 declares no scale, while Qty2 to Qty4 use scale 3. This only matters for a generated
	 * schema.
	 */
	@Column(name = "Qty1", precision = 11)
	public BigDecimal getQty1() {
		return this.qty1;
	}

	public void setQty1(BigDecimal qty1) {
		this.qty1 = qty1;
	}

	@Column(name = "Qty2", precision = 11, scale = 3)
	public BigDecimal getQty2() {
		return this.qty2;
	}

	public void setQty2(BigDecimal qty2) {
		this.qty2 = qty2;
	}

	@Column(name = "Qty3", precision = 11, scale = 3)
	public BigDecimal getQty3() {
		return this.qty3;
	}

	public void setQty3(BigDecimal qty3) {
		this.qty3 = qty3;
	}

	@Column(name = "Qty4", precision = 11, scale = 3)
	public BigDecimal getQty4() {
		return this.qty4;
	}

	public void setQty4(BigDecimal qty4) {
		this.qty4 = qty4;
	}

}
