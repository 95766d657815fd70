/*
 * Maps a row of interest_calculation_settings, which ties an interest type code, a rate and a
 * calculation-basis code to a company, tenant and account. It uses the same Hibernate options as
 * the details entity: property access from the getter-placed @Id, inserts that skip null fields,
 * updates that write only changed columns, and a select before a detached instance is updated. The
 * int codes are not range-checked here.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * InterestCalculationSettings entity.
 */
@Entity
@Table(name = "interest_calculation_settings")
@SelectBeforeUpdate
@DynamicUpdate
@DynamicInsert
public class InterestCalculationSettings implements Serializable, BaseEntityForAccount {

	// Fields

	private long ownCode;
	private int compCode;
	private int tenantCode;
	private int accountCode;
	/**
	 * interestType and calculationOn are plain int codes that default to 0, so a row saved without
	 * setting them stores 0 rather than NULL.
	 */
	private int interestType;
	/**
	 * interestRate starts null and its column is not nullable, so it must be set before
	 * persisting. Its precision of 15 with no scale only affects schema generation.
	 */
	private BigDecimal interestRate;
	private int calculationOn;

	// Constructors

	/** default constructor */
	public InterestCalculationSettings() {
	}

	
	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public long getOwnCode() {
		return this.ownCode;
	}

	/**
	 * The database sets ownCode on insert through IDENTITY generation, so it reads 0 on a new
	 * instance until the flush.
	 */
	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}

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

	@Column(name = "AccountCode", nullable = false)
	public int getAccountCode() {
		return this.accountCode;
	}

	public void setAccountCode(int accountCode) {
		this.accountCode = accountCode;
	}

	@Column(name = "InterestType", nullable = false)
	public int getInterestType() {
		return this.interestType;
	}

	public void setInterestType(int interestType) {
		this.interestType = interestType;
	}

	@Column(name = "InterestRate", nullable = false, precision = 15)
	public BigDecimal getInterestRate() {
		return this.interestRate;
	}

	public void setInterestRate(BigDecimal interestRate) {
		this.interestRate = interestRate;
	}

	@Column(name = "CalculationOn", nullable = false)
	public int getCalculationOn() {
		return this.calculationOn;
	}

	public void setCalculationOn(int calculationOn) {
		this.calculationOn = calculationOn;
	}

}
