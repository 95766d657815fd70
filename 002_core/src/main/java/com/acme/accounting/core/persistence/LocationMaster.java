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
 * A location (branch or sub-location) of the company, kept as a tree through parentCode. Rows
 * come from the master replication; branchCode and subChildString are filled afterwards by
 * AccountMasterServiceImpl (updateBranchCode, updateSubChildString). Native SQL reads the table
 * as location_master with the columns TenantCode, CompCode, MasterCode, Name and BranchCode.
 */
@Entity
@Table(name = "location_master")
@SelectBeforeUpdate
@DynamicUpdate
public class LocationMaster implements Serializable, BaseEntityForAccount {

	/**
	 * parentCode, levelNo and mainParent are primitives on required columns, so an unset value is
	 * stored as 0 rather than rejected.
	 */
	private LocationMasterId id;
	private String name;
	private String shortName;
	/**
	 * "Branch" marks the top locations whose children get their branchCode set by
	 * updateBranchCode.
	 */
	private String tag;
	private int parentCode;
	private int levelNo;
	private int mainParent;
	/**
	 * Boxed, so a null CancelFlag column reads as null; callers must handle null as well as true
	 * and false.
	 */
	private Boolean cancelFlag;
	/**
	 * Master code of the branch this location belongs to. Replication never sets it, so it stays
	 * null until updateBranchCode writes it.
	 */
	private Integer branchCode;
	/**
	 * Comma-joined child codes, e.g. "4,7,9"; an empty string means the list has to be built
	 * again.
	 */
	private String subChildString;

	/** default constructor */
	public LocationMaster() {
	}

	/**
	 * The key is the tenant, company and master code together, so the same master code may repeat
	 * across tenants or companies.
	 */
	@EmbeddedId

	@AttributeOverrides({
			// The override names must match the property names of LocationMasterId, or the column
			// names given here do not apply.
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public LocationMasterId getId() {
		return this.id;
	}

	public void setId(LocationMasterId id) {
		this.id = id;
	}

	/**
	 * Name, ShortName and Tag each hold at most 45 characters.
	 */
	@Column(name = "Name", length = 45)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "ShortName", length = 45)
	public String getShortName() {
		return this.shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	@Column(name = "Tag", length = 45)
	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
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

	@Column(name = "BranchCode")
	public Integer getBranchCode() {
		return this.branchCode;
	}

	public void setBranchCode(Integer branchCode) {
		this.branchCode = branchCode;
	}

	/**
	 * The column holds up to 4000 characters. At five characters per entry, as in "1234,", about
	 * 800 child codes fit before the list no longer fits the column.
	 */
	@Column(name = "SubChildString", length = 4000)
	public String getSubChildString() {
		return this.subChildString;
	}

	public void setSubChildString(String subChildString) {
		this.subChildString = subChildString;
	}

}
