/*
 * Maps one row of the accounts_transaction table as a JPA entity. Its mapping annotations sit on
 * the getters, so Hibernate reads and writes state through the getter and setter pairs rather than
 * the fields. The constructor pre-fills the tax, quantity and GST text properties, while the
 * codes, dates and main amounts are left for the caller to set before saving. The key comes from a
 * database identity column, and a lazily loaded AccountsMaster is joined over three of the row's
 * own columns without writing them. Hibernate re-reads a detached row before updating it and sends
 * only the changed columns.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

/**
 * AccountsTransaction entity.
 */
@Entity
@Table(name = "accounts_transaction")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsTransaction implements Serializable,  BaseEntityForAccount {
	
	// Fields

	private Long ownCode;
	/**
	 * Primitive fields start at 0 or false, so their columns get that value on insert when no
	 * setter is called; finYearSeries starts as the char with code zero.
	 */
	private int tenantCode;
	private int compCode;
	private int parentCompCode;
	private int applicationCode;
	private int installationCode;
	private LocalDate documentDate;
	private int voucherTypeCode;
	private char finYearSeries;
	private String voucherSeries;
	private int voucherNo;
	private long documentOwnCode;
	private String documentSeries;
	private int docNo;
	private int locationCode;
	private int departmentCode;
	private int accountCode;
	private int subsidiaryAccountCode;
	private BigDecimal amount;
	private String accountNarration;
	private String voucherNarration;
	private String oppositeAccountName;
	private boolean cancelflag;
	private boolean isReminderVoucher;
	private String instrumentDetails;
	private long voucherOwnCode;
	private int voucherMasterCode;
	private int lineItemBlock;
	private int lineItemNo;
	private int accEntryType;
	private int taxNatureCode;
	private int taxtypeCode;
	private BigDecimal taxableAmount;
	private BigDecimal taxAmount;
	private int itemLedgerAccountCode;
	private byte tdsFlag;
	private int tdsSectionCode;
	private int tdsConstitutionCode;
	private BigDecimal tdsTaxableAmt;
	private LocalDate reconciliationDate;
	private byte isReconciled;
	private long consolidatedCode;
	private String ourGstnNo;
	private String partyGstnNo;
	private int stateCode;
	private boolean IsReverse;
	private BigDecimal stateTaxPer;
	private BigDecimal stateTax;
	private BigDecimal centralTaxPer;
	private BigDecimal centralTax;
	private BigDecimal interStateTaxPer;
	private BigDecimal interStateTax;
	private BigDecimal cessPer;
	private BigDecimal cessAmount;
	private int partyAccountCode;
	private int hsnCode;
	private String gstReference;
	private String entryTag;
	private String gstUnit;
	private BigDecimal gstQuantity;
	private int documentType;
	private int documentMasterCode;
	private int documentTemplateCode;
	private BigDecimal qty1;
	private BigDecimal qty2;
	private BigDecimal qty3;
	private BigDecimal qty4;
	private String gstReferenceDocNo;
	private LocalDate gstReferenceDocDate;
	/**
	 * Both this initializer and the constructor give 0, so every new instance carries finYearCode
	 * 0 until a caller sets the real value.
	 */
	private int finYearCode = 0;

	/**
	 * Loaded on first access while a session is open. Its key columns are written through the
	 * scalar tenantCode, compCode and accountCode properties, so changing only this reference does
	 * not change the stored account.
	 */
	private AccountsMaster accountsMaster;

	// Constructors

	/** default constructor */
	public AccountsTransaction() {
		// Zero-filling here means a transaction built only from codes and an amount still writes
		// numbers, not null, into every GST and TDS column. amount, taxableAmount and taxAmount
		// get no default and stay null until set.
		this.stateTaxPer = BigDecimal.ZERO;
		this.stateTax = BigDecimal.ZERO;
		this.centralTaxPer = BigDecimal.ZERO;
		this.centralTax = BigDecimal.ZERO;
		this.interStateTaxPer = BigDecimal.ZERO;
		this.interStateTax = BigDecimal.ZERO;
		this.cessPer = BigDecimal.ZERO;
		this.cessAmount = BigDecimal.ZERO;
		this.tdsTaxableAmt = BigDecimal.ZERO;

		// These text columns are written as empty text rather than null when no setter is called;
		// gstReferenceDocNo is not in this list and starts as null.
		this.ourGstnNo = "";
		this.partyGstnNo = "";

		this.gstReference = "";
		this.entryTag = "";
		this.gstUnit = "";
		this.gstQuantity = BigDecimal.ZERO;
		// The four quantity columns default to zero along with gstQuantity, so rows without
		// quantities still store numeric values.
		this.qty1 = BigDecimal.ZERO;
		this.qty2 = BigDecimal.ZERO;
		this.qty3 = BigDecimal.ZERO;
		this.qty4 = BigDecimal.ZERO;

		this.finYearCode = 0;
	}

	// Property accessors

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public Long getOwnCode() {
		return ownCode;
	}

	/**
	 * Leave this null for a new row. With the identity strategy the database assigns the key on
	 * insert, and Hibernate then writes it back through this setter.
	 */
	public void setOwnCode(Long ownCode) {
		this.ownCode = ownCode;
	}
	
	/**
	 * The FinYearCode column is declared non-null. Every saved row therefore needs a value here
	 * that passes that constraint.
	 */
	@Column(name = "FinYearCode", nullable = false)
	public int getFinYearCode() {
		return finYearCode;
	}

	public void setFinYearCode(int finYearCode) {
		this.finYearCode = finYearCode;
	}

	/**
	 * TenantCode is also a join column of accountsMaster. That join is marked insertable and
	 * updatable false, so this property is what actually writes the column; CompCode and
	 * AccountCode work the same way.
	 */
	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "ParentCompCode", nullable = false)
	public int getParentCompCode() {
		return parentCompCode;
	}

	public void setParentCompCode(int parentCompCode) {
		this.parentCompCode = parentCompCode;
	}

	@Column(name = "ApplicationCode", nullable = false)
	public int getApplicationCode() {
		return applicationCode;
	}

	public void setApplicationCode(int applicationCode) {
		this.applicationCode = applicationCode;
	}

	@Column(name = "InstallationCode", nullable = false)
	public int getInstallationCode() {
		return installationCode;
	}

	public void setInstallationCode(int installationCode) {
		this.installationCode = installationCode;
	}

	/**
	 * Converted between LocalDate and a SQL date by Hibernate's LocalDateType; the column is
	 * mapped non-null, so a date must be set before a new row is saved.
	 */
	@Column(name = "DocumentDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getDocumentDate() {
		return this.documentDate;
	}

	public void setDocumentDate(LocalDate documentDate) {
		this.documentDate = documentDate;
	}

	@Column(name = "VoucherTypeCode", nullable = false)
	public int getVoucherTypeCode() {
		return this.voucherTypeCode;
	}

	public void setVoucherTypeCode(int voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}

	/**
	 * A one-character column backed by a primitive char, so an unset value is written as the zero
	 * character rather than null.
	 */
	@Column(name = "FinYearSeries", length = 1)
	public char getFinYearSeries() {
		return this.finYearSeries;
	}

	public void setFinYearSeries(char finYearSeries) {
		this.finYearSeries = finYearSeries;
	}

	@Column(name = "VoucherSeries", length = 10)
	public String getVoucherSeries() {
		return this.voucherSeries;
	}

	public void setVoucherSeries(String voucherSeries) {
		this.voucherSeries = voucherSeries;
	}

	/**
	 * voucherNo and the voucher and document codes below are primitives mapped non-null, so each
	 * defaults to 0 when a caller forgets to set it.
	 */
	@Column(name = "VoucherNo", nullable = false)
	public int getVoucherNo() {
		return this.voucherNo;
	}

	public void setVoucherNo(int voucherNo) {
		this.voucherNo = voucherNo;
	}

	@Column(name = "DocumentOwnCode", nullable = false)
	public long getDocumentOwnCode() {
		return this.documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	@Column(name = "DocumentSeries", length = 10)
	public String getDocumentSeries() {
		return this.documentSeries;
	}

	public void setDocumentSeries(String documentSeries) {
		this.documentSeries = documentSeries;
	}

	@Column(name = "DocNo", nullable = false)
	public int getDocNo() {
		return this.docNo;
	}

	public void setDocNo(int docNo) {
		this.docNo = docNo;
	}

	@Column(name = "LocationCode", nullable = false)
	public int getLocationCode() {
		return this.locationCode;
	}

	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}

	@Column(name = "DepartmentCode", nullable = false)
	public int getDepartmentCode() {
		return this.departmentCode;
	}

	public void setDepartmentCode(int departmentCode) {
		this.departmentCode = departmentCode;
	}

	/**
	 * Unlike most neighbouring codes this column carries no non-null flag, though the primitive
	 * still writes 0 when unset. The value also supplies the MasterCode side of the accountsMaster
	 * join.
	 */
	@Column(name = "AccountCode")
	public int getAccountCode() {
		return this.accountCode;
	}

	public void setAccountCode(int accountCode) {
		this.accountCode = accountCode;
	}

	@Column(name = "SubsidiaryAccountCode", nullable = false)
	public int getSubsidiaryAccountCode() {
		return this.subsidiaryAccountCode;
	}

	public void setSubsidiaryAccountCode(int subsidiaryAccountCode) {
		this.subsidiaryAccountCode = subsidiaryAccountCode;
	}

	/**
	 * The constructor gives no default here, so a value must be set before saving because the
	 * column is mapped non-null.
	 */
	@Column(name = "Amount", nullable = false, precision = 15)
	public BigDecimal getAmount() {
		return this.amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "AccountNarration", length = 100)
	public String getAccountNarration() {
		return this.accountNarration;
	}

	public void setAccountNarration(String accountNarration) {
		this.accountNarration = accountNarration;
	}

	@Column(name = "VoucherNarration", length = 200)
	public String getVoucherNarration() {
		return this.voucherNarration;
	}

	public void setVoucherNarration(String voucherNarration) {
		this.voucherNarration = voucherNarration;
	}

	@Column(name = "OppositeAccountName", length = 50)
	public String getOppositeAccountName() {
		return this.oppositeAccountName;
	}

	public void setOppositeAccountName(String oppositeAccountName) {
		this.oppositeAccountName = oppositeAccountName;
	}

	/**
	 * A primitive boolean, so every new transaction starts with cancelflag false.
	 */
	@Column(name = "Cancelflag", nullable = false)
	public boolean isCancelflag() {
		return this.cancelflag;
	}

	public void setCancelflag(boolean cancelflag) {
		this.cancelflag = cancelflag;
	}

	/**
	 * JPA derives the property name isReminderVoucher from this getter, which matches
	 * setIsReminderVoucher. Renaming either method on its own breaks the property pairing that
	 * property access needs.
	 */
	@Column(name = "IsReminderVoucher")
	public boolean isIsReminderVoucher() {
		return this.isReminderVoucher;
	}

	public void setIsReminderVoucher(boolean isReminderVoucher) {
		this.isReminderVoucher = isReminderVoucher;
	}

	@Column(name = "InstrumentDetails", length = 100)
	public String getInstrumentDetails() {
		return this.instrumentDetails;
	}

	public void setInstrumentDetails(String instrumentDetails) {
		this.instrumentDetails = instrumentDetails;
	}

	@Column(name = "VoucherOwnCode", nullable = false)
	public long getVoucherOwnCode() {
		return this.voucherOwnCode;
	}

	public void setVoucherOwnCode(long voucherOwnCode) {
		this.voucherOwnCode = voucherOwnCode;
	}

	@Column(name = "VoucherMasterCode", nullable = false)
	public int getVoucherMasterCode() {
		return this.voucherMasterCode;
	}

	public void setVoucherMasterCode(int voucherMasterCode) {
		this.voucherMasterCode = voucherMasterCode;
	}

	@Column(name = "LineItemNo", nullable = false)
	public int getLineItemNo() {
		return this.lineItemNo;
	}

	public void setLineItemNo(int lineItemNo) {
		this.lineItemNo = lineItemNo;
	}
	
	/**
	 * The property is named lineItemBlock but the column is LineItemBlockNo, so JPQL queries use
	 * the property name while native SQL uses the column name.
	 */
	@Column(name = "LineItemBlockNo", nullable = false)
	public int getLineItemBlock() {
		return this.lineItemBlock;
	}

	public void setLineItemBlock(int lineItemBlock) {
		this.lineItemBlock = lineItemBlock;
	}

	@Column(name = "AccEntryType", nullable = false)
	public int getAccEntryType() {
		return this.accEntryType;
	}

	public void setAccEntryType(int accEntryType) {
		this.accEntryType = accEntryType;
	}

	@Column(name = "taxNatureCode", nullable = false)
	public int getTaxNatureCode() {
		return this.taxNatureCode;
	}

	public void setTaxNatureCode(int taxNatureCode) {
		this.taxNatureCode = taxNatureCode;
	}

	@Column(name = "taxtypeCode", nullable = false)
	public int getTaxtypeCode() {
		return this.taxtypeCode;
	}

	public void setTaxtypeCode(int taxtypeCode) {
		this.taxtypeCode = taxtypeCode;
	}

	/**
	 * Like amount, this has no constructor default, unlike tdsTaxableAmt, so it must be set before
	 * a new row is saved.
	 */
	@Column(name = "taxableAmount", nullable = false)
	public BigDecimal getTaxableAmount() {
		return this.taxableAmount;
	}

	public void setTaxableAmount(BigDecimal taxableAmount) {
		this.taxableAmount = taxableAmount;
	}

	/**
	 * Also left null by the constructor while mapped non-null; set it together with taxableAmount.
	 */
	@Column(name = "taxAmount", nullable = false)
	public BigDecimal getTaxAmount() {
		return this.taxAmount;
	}

	public void setTaxAmount(BigDecimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	@Column(name = "itemLedgerAccountCode", nullable = false)
	public int getItemLedgerAccountCode() {
		return this.itemLedgerAccountCode;
	}

	public void setItemLedgerAccountCode(int itemLedgerAccountCode) {
		this.itemLedgerAccountCode = itemLedgerAccountCode;
	}
	
	/**
	 * Lazy many-to-one over three columns: TenantCode and CompCode match the same-named master
	 * columns, and AccountCode matches MasterCode. For example, with tenantCode 1, compCode 2 and
	 * accountCode 500, this loads the master whose TenantCode is 1, CompCode is 2 and MasterCode
	 * is 500.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({	
		@JoinColumn(name = "TenantCode", referencedColumnName = "TenantCode", insertable = false, updatable = false),
			@JoinColumn(name = "CompCode", referencedColumnName = "CompCode", insertable = false, updatable = false),
			@JoinColumn(name = "AccountCode", referencedColumnName = "MasterCode", insertable = false, updatable = false) })
	public AccountsMaster getAccountsMaster() {
		return accountsMaster;
	}

	public void setAccountsMaster(AccountsMaster accountsMaster) {
		this.accountsMaster = accountsMaster;
	}
	
	/**
	 * Stored as a byte rather than a boolean, so it can hold values other than 0 and 1; an unset
	 * flag writes 0.
	 */
	@Column(name = "TDSFlag", nullable = false)
	public byte getTdsFlag() {
		return tdsFlag;
	}

	public void setTdsFlag(byte tdsFlag) {
		this.tdsFlag = tdsFlag;
	}

	public int getTdsSectionCode() {
		return tdsSectionCode;
	}

	public void setTdsSectionCode(int tdsSectionCode) {
		this.tdsSectionCode = tdsSectionCode;
	}

	public int getTdsConstitutionCode() {
		return tdsConstitutionCode;
	}

	public void setTdsConstitutionCode(int tdsConstitutionCode) {
		this.tdsConstitutionCode = tdsConstitutionCode;
	}

	/**
	 * The constructor sets this to zero, which keeps the non-null mapping satisfied for rows that
	 * record no TDS figures.
	 */
	@Column(name = "TDSTaxableAmt", nullable = false)
	public BigDecimal getTdsTaxableAmt() {
		return tdsTaxableAmt;
	}

	public void setTdsTaxableAmt(BigDecimal tdsTaxableAmt) {
		this.tdsTaxableAmt = tdsTaxableAmt;
	}

	/**
	 * The only date here mapped as nullable, so it may stay null on a saved row; documentDate and
	 * gstReferenceDocDate are mapped non-null.
	 */
	@Column(name = "ReconciliationDate", nullable = true, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getReconciliationDate() {
		return reconciliationDate;
	}

	public void setReconciliationDate(LocalDate reconciliationDate) {
		this.reconciliationDate = reconciliationDate;
	}

	/**
	 * Held in a primitive byte, so a new row writes 0 here even though the column itself allows
	 * null.
	 */
	@Column(name = "IsReconciled", nullable = true)
	public byte getIsReconciled() {
		return isReconciled;
	}

	public void setIsReconciled(byte isReconciled) {
		this.isReconciled = isReconciled;
	}

	/**
	 * A primitive long, so a row not tied to any consolidation stores 0 here.
	 */
	@Column(name = "ConsolidatedCode")
	public long getConsolidatedCode() {
		return consolidatedCode;
	}

	public void setConsolidatedCode(long consolidatedCode) {
		this.consolidatedCode = consolidatedCode;
	}

	/**
	 * The column names drop a letter from the property names, OurGstNo for ourGstnNo and
	 * PartyGstNo for partyGstnNo, so JPQL and native SQL must use different spellings.
	 */
	@Column(name = "OurGstNo")
	public String getOurGstnNo() {
		return ourGstnNo;
	}

	public void setOurGstnNo(String ourGstnNo) {
		this.ourGstnNo = ourGstnNo;
	}

	@Column(name = "PartyGstNo")
	public String getPartyGstnNo() {
		return partyGstnNo;
	}

	public void setPartyGstnNo(String partyGstnNo) {
		this.partyGstnNo = partyGstnNo;
	}

	@Column(name = "StateCode")
	public int getStateCode() {
		return stateCode;
	}

	public void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	/**
	 * These paired Per and amount columns, and CessPer and CessAmount, start at BigDecimal.ZERO
	 * from the constructor and carry no non-null flag, so passing null to a setter stores null.
	 */
	@Column(name = "StateTaxPer")
	public BigDecimal getStateTaxPer() {
		return stateTaxPer;
	}

	public void setStateTaxPer(BigDecimal stateTaxPer) {
		this.stateTaxPer = stateTaxPer;
	}

	@Column(name = "StateTax")
	public BigDecimal getStateTax() {
		return stateTax;
	}

	public void setStateTax(BigDecimal stateTax) {
		this.stateTax = stateTax;
	}

	@Column(name = "CentralTaxPer")
	public BigDecimal getCentralTaxPer() {
		return centralTaxPer;
	}

	public void setCentralTaxPer(BigDecimal centralTaxPer) {
		this.centralTaxPer = centralTaxPer;
	}

	@Column(name = "CentralTax")
	public BigDecimal getCentralTax() {
		return centralTax;
	}

	public void setCentralTax(BigDecimal centralTax) {
		this.centralTax = centralTax;
	}

	@Column(name = "InterStateTaxPer")
	public BigDecimal getInterStateTaxPer() {
		return interStateTaxPer;
	}

	public void setInterStateTaxPer(BigDecimal interStateTaxPer) {
		this.interStateTaxPer = interStateTaxPer;
	}

	@Column(name = "InterStateTax")
	public BigDecimal getInterStateTax() {
		return interStateTax;
	}

	public void setInterStateTax(BigDecimal interStateTax) {
		this.interStateTax = interStateTax;
	}

	@Column(name = "CessPer")
	public BigDecimal getCessPer() {
		return cessPer;
	}

	public void setCessPer(BigDecimal cessPer) {
		this.cessPer = cessPer;
	}

	@Column(name = "CessAmount")
	public BigDecimal getCessAmount() {
		return cessAmount;
	}

	public void setCessAmount(BigDecimal cessAmount) {
		this.cessAmount = cessAmount;
	}

	/**
	 * partyAccountCode, hsnCode and stateCode are primitives with no constructor value, so each is
	 * written as 0 when unset.
	 */
	@Column(name = "PartyAccountCode")
	public int getPartyAccountCode() {
		return partyAccountCode;
	}

	public void setPartyAccountCode(int partyAccountCode) {
		this.partyAccountCode = partyAccountCode;
	}

	@Column(name = "HsnCode")
	public int getHsnCode() {
		return hsnCode;
	}

	public void setHsnCode(int hsnCode) {
		this.hsnCode = hsnCode;
	}

	@Column(name = "GstReference")
	public String getGstReference() {
		return gstReference;
	}

	public void setGstReference(String gstReference) {
		this.gstReference = gstReference;
	}

	@Column(name = "GstUnit")
	public String getGstUnit() {
		return gstUnit;
	}

	public void setGstUnit(String gstUnit) {
		this.gstUnit = gstUnit;
	}

	@Column(name = "GstQuantity")
	public BigDecimal getGstQuantity() {
		return gstQuantity;
	}

	public void setGstQuantity(BigDecimal gstQuantity) {
		this.gstQuantity = gstQuantity;
	}

	/**
	 * JPA takes the property name isReverse from this getter and maps it to column
	 * IsReverseCharge. The capitalised field is only a holder, because Hibernate goes through
	 * these accessors.
	 */
	@Column(name = "IsReverseCharge")
	public boolean isIsReverse() {
		return IsReverse;
	}

	public void setIsReverse(boolean isReverse) {
		IsReverse = isReverse;
	}

	@Column(name = "EntryTag")
	public String getEntryTag() {
		return entryTag;
	}

	public void setEntryTag(String entryTag) {
		this.entryTag = entryTag;
	}

	/**
	 * The three document codes default to 0 as primitives; their columns carry no non-null flag.
	 */
	@Column(name = "DocumentType")
	public int getDocumentType() {
		return documentType;
	}

	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}

	@Column(name = "DocumentMasterCode")
	public int getDocumentMasterCode() {
		return documentMasterCode;
	}

	public void setDocumentMasterCode(int documentMasterCode) {
		this.documentMasterCode = documentMasterCode;
	}

	@Column(name = "DocumentTemplateCode")
	public int getDocumentTemplateCode() {
		return documentTemplateCode;
	}

	public void setDocumentTemplateCode(int documentTemplateCode) {
		this.documentTemplateCode = documentTemplateCode;
	}

	@Column(name = "Qty1")
	public BigDecimal getQty1() {
		return qty1;
	}

	public void setQty1(BigDecimal qty1) {
		this.qty1 = qty1;
	}

	@Column(name = "Qty2")
	public BigDecimal getQty2() {
		return qty2;
	}

	public void setQty2(BigDecimal qty2) {
		this.qty2 = qty2;
	}

	@Column(name = "Qty3")
	public BigDecimal getQty3() {
		return qty3;
	}

	public void setQty3(BigDecimal qty3) {
		this.qty3 = qty3;
	}

	@Column(name = "Qty4")
	public BigDecimal getQty4() {
		return qty4;
	}

	public void setQty4(BigDecimal qty4) {
		this.qty4 = qty4;
	}

	/**
	 * Unlike the other GST text properties, this one is not set to an empty string by the
	 * constructor, so it stays null until a caller sets it.
	 */
	public String getGstReferenceDocNo() {
		return gstReferenceDocNo;
	}

	public void setGstReferenceDocNo(String gstReferenceDocNo) {
		this.gstReferenceDocNo = gstReferenceDocNo;
	}

	/**
	 * Mapped non-null but not set by the constructor, so a date must be assigned before a new row
	 * can be saved.
	 */
	@Column(name = "GstReferenceDocDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getGstReferenceDocDate() {
		return gstReferenceDocDate;
	}

	public void setGstReferenceDocDate(LocalDate gstReferenceDocDate) {
		this.gstReferenceDocDate = gstReferenceDocDate;
	}

}
