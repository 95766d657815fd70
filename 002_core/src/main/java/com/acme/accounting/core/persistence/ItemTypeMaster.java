/*
 * Maps item_type_master, a named item type keyed by company, tenant and master code. Each row also
 * holds two weight error limits, a label-number range and a cancel flag. The full constructor sets
 * every field. The default constructor, used by Hibernate, leaves name and both limits null and
 * the ints at 0. No dynamic insert or update is declared, so each write sends all columns, and the
 * not-nullable name and weight limits must be set before saving.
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
 * ItemTypeMaster entity.
 */
@Entity
@Table(name = "item_type_master")
public class ItemTypeMaster implements Serializable, BaseEntityForAccount {

	// Fields

	private ItemTypeMasterId id;
	private String name;
	private BigDecimal wtErrorLimit;
	private BigDecimal labelingWtErrorLimit;
	private int labelNoBottomLimit;
	private int labelNoUpperLimit;
	private boolean cancelFlag;

	// Constructors

	/** default constructor */
	public ItemTypeMaster() {
	}

	/** full constructor */
	public ItemTypeMaster(ItemTypeMasterId id, String name, BigDecimal wtErrorLimit, BigDecimal labelingWtErrorLimit,
			int labelNoBottomLimit, int labelNoUpperLimit, boolean cancelFlag) {
		this.id = id;
		this.name = name;
		this.wtErrorLimit = wtErrorLimit;
		this.labelingWtErrorLimit = labelingWtErrorLimit;
		this.labelNoBottomLimit = labelNoBottomLimit;
		this.labelNoUpperLimit = labelNoUpperLimit;
		this.cancelFlag = cancelFlag;
	}

	// Property accessors
	@EmbeddedId
	@AttributeOverrides({
			// As in the group master entity, these overrides decide the key column names over the
			// annotations on ItemTypeMasterId's getters.
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public ItemTypeMasterId getId() {
		return this.id;
	}

	public void setId(ItemTypeMasterId id) {
		this.id = id;
	}

	@Column(name = "Name", nullable = false, length = 50)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * precision 8 with scale 3 allows up to 99999.999 in a generated schema, and the labeling
	 * limit uses the same size. Nothing in this class rounds or limits the BigDecimal it is given.
	 */
	@Column(name = "WtErrorLimit", nullable = false, precision = 8, scale = 3)
	public BigDecimal getWtErrorLimit() {
		return this.wtErrorLimit;
	}

	public void setWtErrorLimit(BigDecimal wtErrorLimit) {
		this.wtErrorLimit = wtErrorLimit;
	}

	@Column(name = "LabelingWtErrorLimit", nullable = false, precision = 8, scale = 3)
	public BigDecimal getLabelingWtErrorLimit() {
		return this.labelingWtErrorLimit;
	}

	public void setLabelingWtErrorLimit(BigDecimal labelingWtErrorLimit) {
		this.labelingWtErrorLimit = labelingWtErrorLimit;
	}

	/**
	 * The bottom and upper label-number limits are set independently, so keeping bottom at or
	 * below upper is up to the callers.
	 */
	@Column(name = "LabelNoBottomLimit", nullable = false)
	public int getLabelNoBottomLimit() {
		return this.labelNoBottomLimit;
	}

	public void setLabelNoBottomLimit(int labelNoBottomLimit) {
		this.labelNoBottomLimit = labelNoBottomLimit;
	}

	@Column(name = "LabelNoUpperLimit", nullable = false)
	public int getLabelNoUpperLimit() {
		return this.labelNoUpperLimit;
	}

	public void setLabelNoUpperLimit(int labelNoUpperLimit) {
		this.labelNoUpperLimit = labelNoUpperLimit;
	}

	/**
	 * Primitive boolean, so it is false unless set and is never stored as NULL.
	 */
	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
