/*
 * Maps one row of account_master as a Hibernate entity keyed by the composite AccountsMasterId of
 * tenant, company and master code. Besides name, address, contact and tax registration columns, it
 * carries balance-sheet and entry group codes alongside their names, TDS and GST settings, and a
 * lazily loaded set of AccountsTransaction rows that point back to it. Getters carry the mapping,
 * so Hibernate uses property access; @SelectBeforeUpdate re-reads the row before updating a
 * detached instance and @DynamicUpdate writes only the changed columns.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "account_master")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsMaster implements Serializable, BaseEntityForAccount {

	/**
	 * No generator is declared for this key, so callers must build and set an AccountsMasterId
	 * before persisting.
	 */
	private AccountsMasterId id;

	private String name;
	/**
	 * The group codes are non-null int columns while the matching names are nullable strings
	 * stored beside them; setting a code here does not change its name.
	 */
	private int bsgroupcode;
	private String bsgroupname;
	private int entrygroupcode;
	private String entrygroupname;
	private String addressLine1;
	private String addressLine2;
	private String cityName;
	private int pinCode;
	private String areaName;
	private String mobileNo;
	private String emailId;
	private String tinNo;
	private String panNo;
	private String cstNo;
	/**
	 * Boxed, so a NULL CancelFlag reads as null, whereas the primitive fields cannot hold null.
	 */
	private Boolean cancelFlag;
	private int creditPeriod;
	private String entryCode;
	/**
	 * The TDS fields map to columns declared not nullable; a new instance starts with false and
	 * zeros for them, and those are what get inserted unless set.
	 */
	private boolean tdsCuttingApplicable;
	private int tdsSection;
	private int tdsConstitution;
	private byte askTDSWhile;
	private byte tdsCuttingStartsOn;

	/**
	 * pGstNo is the only String among the GST columns and is declared not nullable, so it needs a
	 * value before an insert, while the two numeric GST fields default to 0.
	 */
	private byte pGstStatus;
	private String pGstNo;
	private int pGstState;
	private int consolidateInDaybook;

	/**
	 * Starts as an empty insertion-ordered set, so the getter returns an empty set rather than
	 * null on a new instance until setAccountsTransactions replaces it.
	 */
	private Set<AccountsTransaction> accountsTransactions = new LinkedHashSet<>(0);

	/**
	 * The overrides repeat the key column names already declared on the getters of
	 * AccountsMasterId.
	 */
	@EmbeddedId

	@AttributeOverrides({
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public AccountsMasterId getId() {
		return this.id;
	}

	public void setId(AccountsMasterId id) {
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

	@Column(name = "bsgroupcode", nullable = false)
	public int getBsgroupcode() {
		return this.bsgroupcode;
	}

	public void setBsgroupcode(int bsgroupcode) {
		this.bsgroupcode = bsgroupcode;
	}

	@Column(name = "bsgroupname", length = 45)
	public String getBsgroupname() {
		return this.bsgroupname;
	}

	public void setBsgroupname(String bsgroupname) {
		this.bsgroupname = bsgroupname;
	}

	@Column(name = "entrygroupcode", nullable = false)
	public int getEntrygroupcode() {
		return this.entrygroupcode;
	}

	public void setEntrygroupcode(int entrygroupcode) {
		this.entrygroupcode = entrygroupcode;
	}

	@Column(name = "entrygroupname", length = 45)
	public String getEntrygroupname() {
		return this.entrygroupname;
	}

	public void setEntrygroupname(String entrygroupname) {
		this.entrygroupname = entrygroupname;
	}

	@Column(name = "AddressLine1", length = 45)
	public String getAddressLine1() {
		return this.addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	@Column(name = "AddressLine2", length = 45)
	public String getAddressLine2() {
		return this.addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	@Column(name = "CityName", length = 45)
	public String getCityName() {
		return this.cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Column(name = "PinCode", nullable = false)
	public int getPinCode() {
		return this.pinCode;
	}

	public void setPinCode(int pinCode) {
		this.pinCode = pinCode;
	}

	@Column(name = "AreaName", length = 45)
	public String getAreaName() {
		return this.areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	@Column(name = "MobileNo", length = 50)
	public String getMobileNo() {
		return this.mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	/**
	 * EmailId allows 20 characters while MobileNo allows 50; values longer than the declared
	 * length do not fit the column.
	 */
	@Column(name = "EmailId", length = 20)
	public String getEmailId() {
		return this.emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	@Column(name = "TinNo", length = 20)
	public String getTinNo() {
		return this.tinNo;
	}

	public void setTinNo(String tinNo) {
		this.tinNo = tinNo;
	}

	/**
	 * PanNo is declared not nullable, so it must hold a value even when the other tax numbers
	 * around it are null.
	 */
	@Column(name = "PanNo", nullable = false, length = 20)
	public String getPanNo() {
		return this.panNo;
	}

	public void setPanNo(String panNo) {
		this.panNo = panNo;
	}

	@Column(name = "CstNo", length = 20)
	public String getCstNo() {
		return this.cstNo;
	}

	public void setCstNo(String cstNo) {
		this.cstNo = cstNo;
	}

	@Column(name = "CancelFlag")
	public Boolean getCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(Boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	/**
	 * This is the inverse side: the accountsMaster property of AccountsTransaction holds the link,
	 * so adding to this set alone stores no relation. Being lazy, the set is loaded on first
	 * access, which needs an open session.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "accountsMaster")
	public Set<AccountsTransaction> getAccountsTransactions() {
		return this.accountsTransactions;
	}

	public void setAccountsTransactions(Set<AccountsTransaction> accountsTransactions) {
		this.accountsTransactions = accountsTransactions;
	}

	@Column(name = "CreditPeriod")
	public int getCreditPeriod() {
		return creditPeriod;
	}

	public void setCreditPeriod(int creditPeriod) {
		this.creditPeriod = creditPeriod;
	}

	@Column(name = "TDSCuttingApplicable", nullable = false)
	public boolean isTdsCuttingApplicable() {
		return tdsCuttingApplicable;
	}

	public void setTdsCuttingApplicable(boolean tdsCuttingApplicable) {
		this.tdsCuttingApplicable = tdsCuttingApplicable;
	}

	@Column(name = "TDSSection", nullable = false)
	public int getTdsSection() {
		return tdsSection;
	}

	public void setTdsSection(int tdsSection) {
		this.tdsSection = tdsSection;
	}

	@Column(name = "AskTDSWhile", nullable = false)
	public byte getAskTDSWhile() {
		return askTDSWhile;
	}

	public void setAskTDSWhile(byte askTDSWhile) {
		this.askTDSWhile = askTDSWhile;
	}

	@Column(name = "TDSConstitution", nullable = false)
	public int getTdsConstitution() {
		return tdsConstitution;
	}

	public void setTdsConstitution(int tdsConstitution) {
		this.tdsConstitution = tdsConstitution;
	}

	@Column(name = "TDSCuttingStartsOn", nullable = false)
	public byte getTdsCuttingStartsOn() {
		return tdsCuttingStartsOn;
	}

	public void setTdsCuttingStartsOn(byte tdsCuttingStartsOn) {
		this.tdsCuttingStartsOn = tdsCuttingStartsOn;
	}

	@Column(name = "PGstStatus", nullable = false)
	public byte getpGstStatus() {
		return pGstStatus;
	}

	public void setpGstStatus(byte pGstStatus) {
		this.pGstStatus = pGstStatus;
	}

	@Column(name = "PGstNo", nullable = false)
	public String getpGstNo() {
		return pGstNo;
	}

	public void setpGstNo(String pGstNo) {
		this.pGstNo = pGstNo;
	}

	@Column(name = "PGstState", nullable = false)
	public int getpGstState() {
		return pGstState;
	}

	public void setpGstState(int pGstState) {
		this.pGstState = pGstState;
	}

	/**
	 * The column is named ConsolidateInDayBook with a capital D, unlike the property; the explicit
	 * name is what SQL uses.
	 */
	@Column(name = "ConsolidateInDayBook", nullable = false)
	public int getConsolidateInDaybook() {
		return consolidateInDaybook;
	}

	public void setConsolidateInDaybook(int consolidateInDaybook) {
		this.consolidateInDaybook = consolidateInDaybook;
	}

}
