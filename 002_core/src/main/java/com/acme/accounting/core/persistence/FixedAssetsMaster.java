/*
 * JPA entity for the asset_master table, keyed by an embedded FixedAssetsMasterId made of tenant,
 * company and master codes. Each row names an asset, stores group, inventory item and item
 * category codes with their names copied alongside, and holds depreciation settings and the
 * asset's life span. The key is not generated, so callers must build and set it before persisting.
 * As with the location entity, updates select the row first and write only changed columns.
 */
package com.acme.accounting.core.persistence;

import com.acme.common.core.customenum.FixedAssetsDepreciationMethod;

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
 * Container for Fixed Assets Master
 */
@Entity
@Table(name = "asset_master")
@SelectBeforeUpdate
@DynamicUpdate
public class FixedAssetsMaster implements Serializable, BaseEntityForAccount {

	/**
	 * Composite key supplied by the caller; persisting with it still null leaves Hibernate no
	 * identifier to use.
	 */
	private FixedAssetsMasterId id;
	private String name;
	private String entryCode;

	private int groupCode;
	private String groupName;

	private int inventoryItemCode;
	private String inventoryItemName;

	private int itemCategoryCode;
	private String itemCategoryName;

	/**
	 * Boolean wrapper, so null stands for not set and maps to NULL in the nullable column, unlike
	 * the primitive int columns that default to 0.
	 */
	private Boolean depreciationAllowed;
	private FixedAssetsDepreciationMethod depreciationMethod;

	/**
	 * Primitive int mapped to a non-null column, so an unset value is stored as 0.
	 */
	private int lifeSpanOfAsset;

	/**
	 * Wrapper type here, unlike the primitive flag in FixedAssetsLocation, so a null CancelFlag
	 * loads as null rather than failing; callers must check for null before unboxing.
	 */
	private Boolean cancelFlag;

	/**
	 * No-argument constructor that Hibernate uses to instantiate rows when loading them.
	 */
	public FixedAssetsMaster() {
	}

	@EmbeddedId
	@AttributeOverrides({
			// Overrides repeat the column names FixedAssetsMasterId already declares on its
			// getters, binding them explicitly for this table.
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public FixedAssetsMasterId getId() {
		return this.id;
	}

	public void setId(FixedAssetsMasterId id) {
		this.id = id;
	}

	@Column(name = "EntryCode", length = 45)
	public String getEntryCode() {
		return this.entryCode;
	}

	public void setEntryCode(String entryCode) {
		this.entryCode = entryCode;
	}

	@Column(name = "Name", length = 45)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "GroupCode", nullable = false)
	public int getGroupCode() {
		return this.groupCode;
	}

	public void setGroupCode(int groupCode) {
		this.groupCode = groupCode;
	}

	@Column(name = "GroupName", length = 45)
	public String getGroupName() {
		return this.groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@Column(name = "InventoryItemCode", nullable = false)
	public int getInventoryItemCode() {
		return this.inventoryItemCode;
	}

	public void setInventoryItemCode(int inventoryItemCode) {
		this.inventoryItemCode = inventoryItemCode;
	}

	@Column(name = "InventoryItemName", length = 45)
	public String getInventoryItemName() {
		return this.inventoryItemName;
	}

	public void setInventoryItemName(String inventoryItemName) {
		this.inventoryItemName = inventoryItemName;
	}

	@Column(name = "ItemCategoryCode", nullable = false)
	public int getItemCategoryCode() {
		return this.itemCategoryCode;
	}

	public void setItemCategoryCode(int itemCategoryCode) {
		this.itemCategoryCode = itemCategoryCode;
	}

	@Column(name = "ItemCategoryName", length = 45)
	public String getItemCategoryName() {
		return this.itemCategoryName;
	}

	public void setItemCategoryName(String itemCategoryName) {
		this.itemCategoryName = itemCategoryName;
	}

	@Column(name = "DepreciationAllowed")
	public Boolean getDepreciationAllowed() {
		return this.depreciationAllowed;
	}

	public void setDepreciationAllowed(Boolean depreciationAllowed) {
		this.depreciationAllowed = depreciationAllowed;
	}

	@Column(name = "DepreciationMethod", length = 45)
	public FixedAssetsDepreciationMethod getDepreciationMethod() {
		return this.depreciationMethod;
	}

	public void setDepreciationMethod(FixedAssetsDepreciationMethod depreciationMethod) {
		this.depreciationMethod = depreciationMethod;
	}

	@Column(name = "LifeSpanOfAsset", nullable = false)
	public int getLifeSpanOfAsset() {
		return this.lifeSpanOfAsset;
	}

	public void setLifeSpanOfAsset(int lifeSpanOfAsset) {
		this.lifeSpanOfAsset = lifeSpanOfAsset;
	}

	@Column(name = "CancelFlag")
	public Boolean getCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(Boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
