/*
 * Maps one row of the entry_group table as a Hibernate-managed JPA entity whose primary key is the
 * three-part AccountsEntryGroupId of tenant, company and master code. The mapping annotations sit
 * on the getters, so the provider reads and writes state through the getter and setter pairs
 * rather than the fields. @SelectBeforeUpdate makes Hibernate load the current row before updating
 * a detached instance and skip the UPDATE when nothing differs, and @DynamicUpdate limits the
 * UPDATE to the columns that changed.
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

@Entity
@Table(name = "entry_group")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsEntryGroup implements Serializable, BaseEntityForAccount {

	/**
	 * Composite key; no generator is declared for it, so it stays null on a new instance until
	 * setId is called and must be set before persisting.
	 */
	private AccountsEntryGroupId id;
	private String name;
	private int parentCode;
	private int levelNo;
	private int mainParent;
	/**
	 * Boxed, so a NULL CancelFlag column reads back as null rather than false, unlike the
	 * primitive codes and flags around it.
	 */
	private Boolean cancelFlag;
	private byte maxBalLockApplicable;
	private byte manageBillToBillReferences;
	private String subChildString;

	/**
	 * The overrides restate the column names that AccountsEntryGroupId already declares on its
	 * getters, pinning TenantCode, CompCode and MasterCode as the key columns.
	 */
	@EmbeddedId

	@AttributeOverrides({
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public AccountsEntryGroupId getId() {
		return this.id;
	}

	public void setId(AccountsEntryGroupId id) {
		this.id = id;
	}

	@Column(name = "Name", nullable = false, length = 45)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "ParentCode", nullable = false)
	public int getParentCode() {
		return this.parentCode;
	}

	public void setParentCode(int parentCode) {
		this.parentCode = parentCode;
	}

	@Column(name = "LevelNo", nullable = false)
	public int getLevelNo() {
		return this.levelNo;
	}

	public void setLevelNo(int levelNo) {
		this.levelNo = levelNo;
	}

	@Column(name = "MainParent", nullable = false)
	public int getMainParent() {
		return this.mainParent;
	}

	public void setMainParent(int mainParent) {
		this.mainParent = mainParent;
	}

	@Column(name = "CancelFlag")
	public Boolean getCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(Boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	@Column(name = "MaxBalLockApplicable")
	public byte getMaxBalLockApplicable() {
		return this.maxBalLockApplicable;
	}

	public void setMaxBalLockApplicable(byte maxBalLockApplicable) {
		this.maxBalLockApplicable = maxBalLockApplicable;
	}

	@Column(name = "ManageBillToBillReferences")
	public byte getManageBillToBillReferences() {
		return this.manageBillToBillReferences;
	}

	public void setManageBillToBillReferences(byte manageBillToBillReferences) {
		this.manageBillToBillReferences = manageBillToBillReferences;
	}

	public String getSubChildString() {
		return subChildString;
	}

	public void setSubChildString(String subChildString) {
		this.subChildString = subChildString;
	}

}
