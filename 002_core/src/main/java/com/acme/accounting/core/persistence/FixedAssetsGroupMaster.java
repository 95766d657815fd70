/*
 * Maps one row of asset_group: a named group of fixed assets with a flag for whether depreciation
 * is allowed, a depreciation method and three account codes. Its key is the embedded
 * FixedAssetsGroupMasterId, whose tenant, company and master code the @AttributeOverrides bind to
 * the TenantCode, CompCode and MasterCode columns.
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
 * Same update behaviour as the other entities here: the row is read before updating a detached
 * instance, and only changed columns are written.
 */
@Entity
@Table(name = "asset_group")
@SelectBeforeUpdate
@DynamicUpdate
public class FixedAssetsGroupMaster implements Serializable, BaseEntityForAccount {

	private FixedAssetsGroupMasterId id;
	private String name;
	private String entryCode;
	/**
	 * Boolean wrappers, unlike the primitive flags in the other entities, so depreciationAllowed
	 * and cancelFlag can be null when never set.
	 */
	private Boolean depreciationAllowed;
	private FixedAssetsDepreciationMethod depreciationMethod;
	private int accountCode;
	private int depreciationAccountCode;
	private int pnlAccountCode;
	private Boolean cancelFlag;
	
	
	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
		@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
		@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public FixedAssetsGroupMasterId getId() {
		return id;
	}
	
	public void setId(FixedAssetsGroupMasterId id) {
		this.id = id;
	}
	@Column(name = "Name", length = 45)
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Column(name = "EntryCode", length = 45)
	public String getEntryCode() {
		return entryCode;
	}
	public void setEntryCode(String entryCode) {
		this.entryCode = entryCode;
	}
	@Column(name = "DepreciationAllowed")
	public Boolean getDepreciationAllowed() {
		return depreciationAllowed;
	}
	public void setDepreciationAllowed(Boolean depreciationAllowed) {
		this.depreciationAllowed = depreciationAllowed;
	}
	@Column(name = "DepreciationMethod", length = 45)
	public FixedAssetsDepreciationMethod getDepreciationMethod() {
		return depreciationMethod;
	}
	public void setDepreciationMethod(FixedAssetsDepreciationMethod depreciationMethod) {
		this.depreciationMethod = depreciationMethod;
	}
	/**
	 * Primitive int: an unset code is stored as 0, and a NULL in this column cannot be loaded into
	 * the property; the same holds for the two account codes below.
	 */
	@Column(name = "AccountCode", length = 45)
	public int getAccountCode() {
		return accountCode;
	}
	public void setAccountCode(int accountCode) {
		this.accountCode = accountCode;
	}
	@Column(name = "DepreciationAccountCode", length = 45)
	public int getDepreciationAccountCode() {
		return depreciationAccountCode;
	}
	public void setDepreciationAccountCode(int depreciationAccountCode) {
		this.depreciationAccountCode = depreciationAccountCode;
	}
	@Column(name = "PNLAccountCode", length = 45)
	public int getPnlAccountCode() {
		return pnlAccountCode;
	}
	public void setPnlAccountCode(int pnlAccountCode) {
		this.pnlAccountCode = pnlAccountCode;
	}
	@Column(name = "CancelFlag")
	public Boolean getCancelFlag() {
		return cancelFlag;
	}
	public void setCancelFlag(Boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
}
