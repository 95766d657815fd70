/*
 * Maps a row of indirect_tax_nature: a named tax nature per tenant and company, identified by
 * IndirectTaxNatureId, with a cancel flag, an effective date range and a byte tax scope. The
 * annotations sit on the getters, so Hibernate uses property access and every getter here is a
 * mapped column.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "indirect_tax_nature")
public class IndirectTaxNature implements Serializable,BaseEntityForAccount {

	// Fields
	
	private IndirectTaxNatureId id;
	private String name;
	private LocalDate effectiveFrom;
	private LocalDate effectiveUpTo;
	private boolean cancelFlag;
	private byte taxScope;

	
	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false))})
	public IndirectTaxNatureId getId() {
		return this.id;
	}

	public void setId(IndirectTaxNatureId id) {
		this.id = id;
	}
	
	/**
	 * The Name column is limited to 50 characters and must not be null.
	 */
	@Column(name = "Name", nullable = false, length = 50)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "CancelFlag")
	public boolean isCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	/**
	 * The Hibernate LocalDateType maps the java.time value to a SQL DATE column; EffectiveFrom and
	 * EffectiveUpTo are not declared non-null, so either column may hold NULL.
	 */
	@Type(type = "org.hibernate.type.LocalDateType")
	@Column(name = "EffectiveFrom")
	public LocalDate getEffectiveFrom() {
		return effectiveFrom;
	}

	public void setEffectiveFrom(LocalDate effectiveFrom) {
		this.effectiveFrom = effectiveFrom;
	}

	@Type(type = "org.hibernate.type.LocalDateType")
	@Column(name = "EffectiveUpTo")
	public LocalDate getEffectiveUpTo() {
		return effectiveUpTo;
	}

	public void setEffectiveUpTo(LocalDate effectiveUpTo) {
		this.effectiveUpTo = effectiveUpTo;
	}

	@Column(name = "TaxScope")
	public byte getTaxScope() {
		return taxScope;
	}

	public void setTaxScope(byte taxScope) {
		this.taxScope = taxScope;
	}
	
}
