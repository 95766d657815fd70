/*
 * Maps the income_tax_constitutions_master table, keyed by the three-part
 * IncomeTaxConstitutionsMasterId. Each row carries a section code, name, print text, type, amount
 * limit and cancel flag. Hibernate reads and writes the row through the annotated getters; the
 * class holds no logic.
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
 * Before updating a detached instance, Hibernate selects the row first, then writes only the
 * columns that changed.
 */
@Entity
@Table(name = "income_tax_constitutions_master")
@SelectBeforeUpdate
@DynamicUpdate
public class IncomeTaxConstitutionsMaster implements Serializable,BaseEntityForAccount {
	
	private IncomeTaxConstitutionsMasterId id;
	private int sectionCode;
	private String name;
	private String printAs;
	private String type;
	private BigDecimal amountLimit;
	private boolean cancelFlag;

	/**
	 * The overrides name the same columns as the id class's own getters, so the key columns are
	 * pinned here for this table. A lookup matches a row only when all three parts are equal.
	 */
	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name="compCode", column=@Column(name="CompCode", nullable=false) ),
		@AttributeOverride(name="tenantCode", column=@Column(name="TenantCode", nullable=false) ),
		@AttributeOverride(name="masterCode", column=@Column(name="MasterCode", nullable=false) ) } )
	public IncomeTaxConstitutionsMasterId getId() {
		return this.id;
	}

	public void setId(IncomeTaxConstitutionsMasterId id) {
		this.id = id;
	}

	@Column(name = "SectionCode", nullable = false)
	public int getSectionCode() {
		return this.sectionCode;
	}

	public void setSectionCode(int sectionCode) {
		this.sectionCode = sectionCode;
	}

	@Column(name = "Name", length = 45)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "PrintAs", length = 45)
	public String getPrintAs() {
		return this.printAs;
	}

	public void setPrintAs(String printAs) {
		this.printAs = printAs;
	}


	@Column(name = "Type", length = 45)
	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * This is NOT NULL with precision 15, so a value must be set before saving.
	 */
	@Column(name = "AmountLimit", nullable = false, precision = 15)
	public BigDecimal getAmountLimit() {
		return this.amountLimit;
	}

	public void setAmountLimit(BigDecimal amountLimit) {
		this.amountLimit = amountLimit;
	}

	/**
	 * As a primitive boolean, the flag is stored as false unless it is set.
	 */
	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
