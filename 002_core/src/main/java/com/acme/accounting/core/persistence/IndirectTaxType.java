/*
 * Maps a row of indirect_tax_type: a named tax type under a tax nature code, per tenant and
 * company, with a percentage kept as text plus separate decimal rates for the state, central,
 * inter-state and cess parts. It also stores an hSNCode value, reverse-charge, goods-or-service
 * and hSNStatus flags, and a cancel flag. As in the other entities, the annotations on the getters
 * make every getter a mapped property.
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

/**
 * <b>Function:</b>
 * 
 * This entity tracks indirect tax type,their percentage.
 * 
 */

@Entity
@Table(name = "indirect_tax_type")
public class IndirectTaxType implements Serializable,BaseEntityForAccount {

	private IndirectTaxTypeId id;
	private int taxNatureCode;
	private String name;
	/**
	 * Percentage is a String of at most seven characters and is separate from the BigDecimal
	 * rates; nothing here keeps the two in step.
	 */
	private String percentage;
	private boolean cancelFlag;
	/**
	 * The four rate fields are BigDecimal objects that both constructors leave null, so callers
	 * must handle a null rate.
	 */
	private BigDecimal stateTaxPer;
	private BigDecimal centralTaxPer;
	private BigDecimal interStateTax;
	private BigDecimal cessPer;
	/**
	 * hSNCode and hSNStatus keep their spelling; property access finds them through the accessors
	 * gethSNCode, sethSNCode and ishSNStatus, so renaming a field or its accessor can change the
	 * mapping.
	 */
	private int hSNCode;
	private boolean reverseChargeApplicable;
	private boolean goodsOrService;
	private boolean hSNStatus;
	
	public IndirectTaxType() {
	}

	public IndirectTaxType(IndirectTaxTypeId id, String name,
			String percentage) {
		this.id = id;
		this.name = name;
		this.percentage = percentage;
	}

	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false))})
	public IndirectTaxTypeId getId() {
		return this.id;
	}
	public void setId(IndirectTaxTypeId id) {
		this.id = id;
	}

	/**
	 * The length attribute applies only to string columns and has no effect on this int column.
	 */
	@Column(name = "TaxNatureCode", nullable = false, length = 10)
	public int getTaxNatureCode() {
		return this.taxNatureCode;
	}

	public void setTaxNatureCode(int taxNatureCode) {
		this.taxNatureCode = taxNatureCode;
	}

	@Column(name = "Name", nullable = false, length = 50)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "Percentage", nullable = false, length = 7)
	public String getPercentage() {
		return this.percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public boolean isCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	@Column(name = "StateTaxPer")
	public BigDecimal getStateTaxPer() {
		return stateTaxPer;
	}

	public void setStateTaxPer(BigDecimal stateTaxPer) {
		this.stateTaxPer = stateTaxPer;
	}
	@Column(name = "CentralTaxPer")
	public BigDecimal getCentralTaxPer() {
		return centralTaxPer;
	}

	public void setCentralTaxPer(BigDecimal centralTaxPer) {
		this.centralTaxPer = centralTaxPer;
	}
	@Column(name = "InterStateTax")
	public BigDecimal getInterStateTax() {
		return interStateTax;
	}

	public void setInterStateTax(BigDecimal interStateTax) {
		this.interStateTax = interStateTax;
	}
	@Column(name = "CessPer")
	public BigDecimal getCessPer() {
		return cessPer;
	}

	public void setCessPer(BigDecimal cessPer) {
		this.cessPer = cessPer;
	}
	@Column(name = "HsnCode")
	public int gethSNCode() {
		return hSNCode;
	}

	public void sethSNCode(int hSNCode) {
		this.hSNCode = hSNCode;
	}
	@Column(name = "ReverseChargeApplicable")
	public boolean isReverseChargeApplicable() {
		return reverseChargeApplicable;
	}

	public void setReverseChargeApplicable(boolean reverseChargeApplicable) {
		this.reverseChargeApplicable = reverseChargeApplicable;
	}
	@Column(name = "GoodsOrService")
	public boolean isGoodsOrService() {
		return goodsOrService;
	}

	public void setGoodsOrService(boolean goodsOrService) {
		this.goodsOrService = goodsOrService;
	}
	
	@Column(name = "hSNStatus")
	public boolean ishSNStatus() {
		return hSNStatus;
	}

	public void sethSNStatus(boolean hSNStatus) {
		this.hSNStatus = hSNStatus;
	}

}
