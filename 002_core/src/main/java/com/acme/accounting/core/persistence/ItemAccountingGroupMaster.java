/*
 * Maps item_accounting_group_master, where each row has a description and a cancel flag and is
 * keyed by an embedded company, tenant and master-code triple. The key object is stored and
 * returned by reference, so changing its fields on a managed entity changes this entity's key. No
 * dynamic insert or update options are set, so every column is written on each insert and update.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * ItemAccountingGroupMaster entity.
 */
@Entity
@Table(name = "item_accounting_group_master")
public class ItemAccountingGroupMaster implements Serializable, BaseEntityForAccount {

	// Fields

	private ItemAccountingGroupMasterId id;
	private String description;
	private boolean cancelFlag;

	// Constructors

	/** default constructor */
	public ItemAccountingGroupMaster() {
	}

	/** full constructor */
	public ItemAccountingGroupMaster(ItemAccountingGroupMasterId id, String description, boolean cancelFlag) {
		this.id = id;
		this.description = description;
		this.cancelFlag = cancelFlag;
	}

	// Property accessors
	@EmbeddedId
	@AttributeOverrides({
			// These overrides take precedence over the @Column annotations on
			// ItemAccountingGroupMasterId's getters, so a column rename made here is the one that
			// applies.
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public ItemAccountingGroupMasterId getId() {
		return this.id;
	}

	public void setId(ItemAccountingGroupMasterId id) {
		this.id = id;
	}

	@Column(name = "Description", nullable = false, length = 50)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Primitive boolean, so an instance built with the default constructor starts with the flag
	 * false and saves it as such.
	 */
	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
