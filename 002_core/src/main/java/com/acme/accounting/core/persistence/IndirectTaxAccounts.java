package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * The unique constraint leaves out MasterCode, so two rows with different master codes still may
 * not share the same tenant, company, tax type and state; an insert that repeats that combination
 * fails at the database.
 */
@Entity
@Table(name = "indirect_tax_accounts", 
	uniqueConstraints = @UniqueConstraint(columnNames = { "TenantCode", "CompCode", "TaxTypeCode", "StateCode" }))
public class IndirectTaxAccounts implements Serializable,BaseEntityForAccount {

	// Composite key; the overrides on getId bind its three parts to the TenantCode, CompCode and
	// MasterCode columns, the first two being the same columns the unique constraint names.
	private IndirectTaxAccountsId id;
	private int taxTypeCode;
	private int stateCode;
	// All account codes are primitive ints mapped as non-null columns, so an instance that has not
	// been filled in holds 0 for each and writes 0 rather than NULL.
	private int inputStaxAccountCode;
	private int inputCtaxAccountCode;
	private int inputItaxAccountCode;
	private int outputStaxAccountCode;
	private int outputCtaxAccountCode;
	private int outputItaxAccountCode;
	private int reverseStaxAccountCode;
	private int reverseCtaxAccountCode;
	private int inputCessAccountCode;
	private int outputCessAccountCode;
	private boolean cancelFlag;
		
	// Putting @EmbeddedId on the getter makes property access the rule for the whole entity; the
	// overrides spell the column names so they match the unique constraint.
	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false))})
	public IndirectTaxAccountsId getId() {
		return this.id;
	}

	public void setId(IndirectTaxAccountsId id) {
		this.id = id;
	}

	@Column(name = "TaxTypeCode", nullable = false)
	public int getTaxTypeCode() {
		return this.taxTypeCode;
	}

	public void setTaxTypeCode(int taxTypeCode) {
		this.taxTypeCode = taxTypeCode;
	}

	@Column(name = "StateCode", nullable = false)
	public int getStateCode() {
		return this.stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	@Column(name = "InputSTaxAccountCode", nullable = false)
	public int getInputStaxAccountCode() {
		return this.inputStaxAccountCode;
	}

	public void setInputStaxAccountCode(int inputStaxAccountCode) {
		this.inputStaxAccountCode = inputStaxAccountCode;
	}

	@Column(name = "InputCTaxAccountCode", nullable = false)
	public int getInputCtaxAccountCode() {
		return this.inputCtaxAccountCode;
	}

	public void setInputCtaxAccountCode(int inputCtaxAccountCode) {
		this.inputCtaxAccountCode = inputCtaxAccountCode;
	}

	@Column(name = "InputITaxAccountCode", nullable = false)
	public int getInputItaxAccountCode() {
		return this.inputItaxAccountCode;
	}

	public void setInputItaxAccountCode(int inputItaxAccountCode) {
		this.inputItaxAccountCode = inputItaxAccountCode;
	}

	@Column(name = "OutputSTaxAccountCode", nullable = false)
	public int getOutputStaxAccountCode() {
		return this.outputStaxAccountCode;
	}

	public void setOutputStaxAccountCode(int outputStaxAccountCode) {
		this.outputStaxAccountCode = outputStaxAccountCode;
	}

	@Column(name = "OutputCTaxAccountCode", nullable = false)
	public int getOutputCtaxAccountCode() {
		return this.outputCtaxAccountCode;
	}

	public void setOutputCtaxAccountCode(int outputCtaxAccountCode) {
		this.outputCtaxAccountCode = outputCtaxAccountCode;
	}

	@Column(name = "OutputITaxAccountCode", nullable = false)
	public int getOutputItaxAccountCode() {
		return this.outputItaxAccountCode;
	}

	public void setOutputItaxAccountCode(int outputItaxAccountCode) {
		this.outputItaxAccountCode = outputItaxAccountCode;
	}

	@Column(name = "ReverseSTaxAccountCode", nullable = false)
	public int getReverseStaxAccountCode() {
		return this.reverseStaxAccountCode;
	}

	public void setReverseStaxAccountCode(int reverseStaxAccountCode) {
		this.reverseStaxAccountCode = reverseStaxAccountCode;
	}

	@Column(name = "ReverseCTaxAccountCode", nullable = false)
	public int getReverseCtaxAccountCode() {
		return this.reverseCtaxAccountCode;
	}

	public void setReverseCtaxAccountCode(int reverseCtaxAccountCode) {
		this.reverseCtaxAccountCode = reverseCtaxAccountCode;
	}

	@Column(name = "InputCessAccountCode", nullable = false)
	public int getInputCessAccountCode() {
		return inputCessAccountCode;
	}

	public void setInputCessAccountCode(int inputCessAccountCode) {
		this.inputCessAccountCode = inputCessAccountCode;
	}

	@Column(name = "OutputCessAccountCode", nullable = false)
	public int getOutputCessAccountCode() {
		return outputCessAccountCode;
	}

	public void setOutputCessAccountCode(int outputCessAccountCode) {
		this.outputCessAccountCode = outputCessAccountCode;
	}

	// Unlike the other columns, CancelFlag is not declared non-null, while the field is a
	// primitive boolean that starts as false on a new instance.
	@Column(name = "CancelFlag")
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	

}
