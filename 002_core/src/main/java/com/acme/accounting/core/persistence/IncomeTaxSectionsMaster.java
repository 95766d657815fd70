/*
 * Maps the income_tax_sections_master table, keyed by the three-part IncomeTaxSectionsMasterId.
 * Each row carries a name, print text, cancel flag and a TDS account code. It has no logic;
 * Hibernate moves values through the annotated getters.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * Updates of detached instances select the row first and write only the changed columns.
 */
@Entity
@Table(name = "income_tax_sections_master")
@SelectBeforeUpdate
@DynamicUpdate
public class IncomeTaxSectionsMaster implements Serializable,BaseEntityForAccount {
	
	private IncomeTaxSectionsMasterId id;
	private String name;
	private String printAs;
	private boolean cancelFlag;
	private int tdsAccountCode;

	/**
	 * The three key parts are pinned to CompCode, TenantCode and MasterCode for this table, and a
	 * row matches only when all three are equal.
	 */
	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name="compCode", column=@Column(name="CompCode", nullable=false) ),
		@AttributeOverride(name="tenantCode", column=@Column(name="TenantCode", nullable=false) ),
		@AttributeOverride(name="masterCode", column=@Column(name="MasterCode", nullable=false) ) } )
	public IncomeTaxSectionsMasterId getId() {
		return this.id;
	}

	public void setId(IncomeTaxSectionsMasterId id) {
		this.id = id;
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

	/**
	 * As a primitive, this is false on a new instance unless set.
	 */
	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	/**
	 * This is NOT NULL and a primitive int, so an unset value is stored as 0 rather than failing
	 * the constraint.
	 */
	@Column(name = "TDSAccountCode", nullable = false)
	public int getTdsAccountCode() {
		return this.tdsAccountCode;
	}

	public void setTdsAccountCode(int tdsAccountCode) {
		this.tdsAccountCode = tdsAccountCode;
	}

}
