/*
 * Maps one row of the accounts_transaction_instrument_detail table as a flat record: payment type
 * codes plus card, cheque, bank, gift voucher, other currency and commission columns. Hibernate
 * reads and writes the record through the annotated getters, so each getter and setter pair is one
 * column and the fields are only backing storage. Every column except Narration is declared not
 * nullable. The int, long, byte and boolean fields start at zero or false, but the String,
 * BigDecimal and LocalDate fields start as null and must be set before the row is saved. Links to
 * other rows, such as TransactionOwnCode, are stored as plain numbers, not as mapped associations.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "accounts_transaction_instrument_detail")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsTransactionInstrumentDetail implements Serializable, BaseEntityForAccount {
	/**
	 * The version is fixed, so serialized instances stay readable after compatible changes such as
	 * adding a field; changing a field's type still fails when deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private Long ownCode;
	/**
	 * Tenant and company codes scope the row; an unset int is stored as 0, so callers must fill
	 * both before saving.
	 */
	private int tenantCode;
	private int compCode;
	
	/**
	 * A plain long column, not a mapped association, so Hibernate does no join, cascade or
	 * foreign-key check for it; the caller must set the key value itself.
	 */
	private long transactionOwnCode;
	/**
	 * Payment codes are stored as bytes, so each must fit in -128 to 127; this class gives the
	 * values no meaning.
	 */
	private byte paymentType;
	private byte paymentSubType;
	
	private int creditAccountCode;
	private int dueDays;
	private int referencePersonCode;
	private int creditCardCode;
	private int cardSubTypeCode;
	private String cardNo ;
	private String authorizationNo;
	
	/**
	 * These amounts start null and their columns are not nullable, so a zero must be saved as
	 * BigDecimal.ZERO rather than left unset.
	 */
	private BigDecimal commissionPercentage;
	private BigDecimal commissionAmount;
	private BigDecimal taxOnCharges;
	
	private int partyBankCode;
	private int partyBankBranch;
	private long chequeNo;
	private LocalDate chequeDate;
	private int ourBankCode;
	private int ourChequeMasterCode;
	private LocalDate reconciliationDate;

	private int giftVoucherCurrencyCode;
	private int giftVoucherStartingNo;
	private int giftVoucherQty;

	private int otherCurrencyMasterCode;
	private BigDecimal otherCurrencyRate;
	private BigDecimal otherCurrencyQty;

	private BigDecimal giftVoucherRate;
	/**
	 * A byte column rather than a boolean, so any value from -128 to 127 can be stored; the class
	 * itself never reads or changes it.
	 */
	private byte isProcessed;
	private int referenceOwnCode;
	private LocalDate documentDate;
	private boolean cancelflag;
	private byte receiptOrPayment;
	/**
	 * The explicit 0 is the same as the int default, so a new row saves financial year 0 unless
	 * the caller sets it.
	 */
	private int finYearCode=0;
	private String narration;
	
	/**
	 * The primary key comes from the database's identity column. It stays null on a new instance
	 * and Hibernate sets it right after the INSERT, which is why the type is the boxed Long.
	 * Setting it by hand on a new row makes Hibernate treat the instance as an existing, detached
	 * row.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "OwnCode", unique = true, nullable = false)
	public Long getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(Long ownCode) {
		this.ownCode = ownCode;
	}
	 /**
	  * Not unique, so many rows may share the same year value across the whole table.
	  */
	 @Column(name = "FinYearCode", nullable = false)
	 public int getFinYearCode() {
			return finYearCode;
		}

		public void setFinYearCode(int finYearCode) {
			this.finYearCode = finYearCode;
		}
	
	
	
	@Column(name = "TenantCode", nullable = false)

	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}
	
	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TransactionOwnCode", nullable = false)
	public long getTransactionOwnCode() {
		return transactionOwnCode;
	}

	public void setTransactionOwnCode(long transactionOwnCode) {
		this.transactionOwnCode = transactionOwnCode;
	}
	@Column(name = "PaymentType", nullable = false)
	public byte getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(byte paymentType) {
		this.paymentType = paymentType;
	}
	@Column(name = "PaymentSubType", nullable = false)
	public byte getPaymentSubType() {
		return paymentSubType;
	}

	public void setPaymentSubType(byte paymentSubType) {
		this.paymentSubType = paymentSubType;
	}
	
	 @Column(name = "CreditAccountCode", nullable = false)
	public int getCreditAccountCode() {
		return creditAccountCode;
	}

	public void setCreditAccountCode(int creditAccountCode) {
		this.creditAccountCode = creditAccountCode;
	}
	
	 @Column(name = "DueDays", nullable = false)
	public int getDueDays() {
		return dueDays;
	}

	public void setDueDays(int dueDays) {
		this.dueDays = dueDays;
	}

	@Column(name = "ReferencePersonCode", nullable = false)
	public int getReferencePersonCode() {
		return referencePersonCode;
	}

	public void setReferencePersonCode(int referencePersonCode) {
		this.referencePersonCode = referencePersonCode;
	}

	@Column(name = "CreditCardCode", nullable = false)
	public int getCreditCardCode() {
		return creditCardCode;
	}

	public void setCreditCardCode(int creditCardCode) {
		this.creditCardCode = creditCardCode;
	}
	@Column(name = "CardSubTypeCode", nullable = false)
	public int getCardSubTypeCode() {
		return cardSubTypeCode;
	}

	public void setCardSubTypeCode(int cardSubTypeCode) {
		this.cardSubTypeCode = cardSubTypeCode;
	}

	/**
	 * Declared not nullable with a length of 50 characters, so even rows without a card need a
	 * non-null value here.
	 */
	@Column(name = "CardNo", nullable = false, length = 50)
	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	@Column(name = "AuthorizationNo", nullable = false, length = 100)
	public String getAuthorizationNo() {
		return authorizationNo;
	}

	public void setAuthorizationNo(String authorizationNo) {
		this.authorizationNo = authorizationNo;
	}

	/**
	 * Declared with a precision of 6 digits in total and no scale, unlike OtherCurrencyRate below.
	 */
	@Column(name = "CommissionPercentage", nullable = false, precision = 6)
	public BigDecimal getCommissionPercentage() {
		return commissionPercentage;
	}

	public void setCommissionPercentage(BigDecimal commissionPercentage) {
		this.commissionPercentage = commissionPercentage;
	}
	 @Column(name = "CommissionAmount", nullable = false, precision = 11)
	public BigDecimal getCommissionAmount() {
		return commissionAmount;
	}

	public void setCommissionAmount(BigDecimal commissionAmount) {
		this.commissionAmount = commissionAmount;
	}
	 @Column(name = "TaxOnCharges", nullable = false, precision = 11)
		public BigDecimal getTaxOnCharges() {
			return taxOnCharges;
		}

		public void setTaxOnCharges(BigDecimal taxOnCharges) {
			this.taxOnCharges = taxOnCharges;
		}
		 @Column(name = "PartyBankCode", nullable = false)
	public int getPartyBankCode() {
		return partyBankCode;
	}

	public void setPartyBankCode(int partyBankCode) {
		this.partyBankCode = partyBankCode;
	}
	 @Column(name = "PartyBankBranch", nullable = false)
	public int getPartyBankBranch() {
		return partyBankBranch;
	}

	public void setPartyBankBranch(int partyBankBranch) {
		this.partyBankBranch = partyBankBranch;
	}
	  @Column(name = "ChequeNo", nullable = false)
	public long getChequeNo() {
		return chequeNo;
	}

	public void setChequeNo(long chequeNo) {
		this.chequeNo = chequeNo;
	}
	 @Column(name = "ChequeDate", nullable = false, length = 10)
	 @Type(type="org.hibernate.type.LocalDateType")

	public LocalDate getChequeDate() {
		return chequeDate;
	}

	public void setChequeDate(LocalDate chequeDate) {
		this.chequeDate = chequeDate;
	}
	  @Column(name = "OurBankCode", nullable = false)
	public int getOurBankCode() {
		return ourBankCode;
	}

	public void setOurBankCode(int ourBankCode) {
		this.ourBankCode = ourBankCode;
	}
	 @Column(name = "OurChequeMasterCode", nullable = false)
	public int getOurChequeMasterCode() {
		return ourChequeMasterCode;
	}

	public void setOurChequeMasterCode(int ourChequeMasterCode) {
		this.ourChequeMasterCode = ourChequeMasterCode;
	}
	/**
	 * Also not nullable, so a date must be present even before any reconciliation takes place.
	 */
	@Column(name = "ReconciliationDate", nullable = false, length = 10)
	  @Type(type="org.hibernate.type.LocalDateType")

	public LocalDate getReconciliationDate() {
		return reconciliationDate;
	}

	public void setReconciliationDate(LocalDate reconciliationDate) {
		this.reconciliationDate = reconciliationDate;
	}
	@Column(name = "GiftVoucherCurrencyCode", nullable = false)
	public int getGiftVoucherCurrencyCode() {
		return giftVoucherCurrencyCode;
	}

	public void setGiftVoucherCurrencyCode(int giftVoucherCurrencyCode) {
		this.giftVoucherCurrencyCode = giftVoucherCurrencyCode;
	}
	@Column(name = "GiftVoucherStartingNo", nullable = false)
	public int getGiftVoucherStartingNo() {
		return giftVoucherStartingNo;
	}

	public void setGiftVoucherStartingNo(int giftVoucherStartingNo) {
		this.giftVoucherStartingNo = giftVoucherStartingNo;
	}
	 @Column(name = "GiftVoucherQty", nullable = false)
	public int getGiftVoucherQty() {
		return giftVoucherQty;
	}

	public void setGiftVoucherQty(int giftVoucherQty) {
		this.giftVoucherQty = giftVoucherQty;
	}
	 @Column(name = "OtherCurrencyMasterCode", nullable = false)
	public int getOtherCurrencyMasterCode() {
		return otherCurrencyMasterCode;
	}

	public void setOtherCurrencyMasterCode(int otherCurrencyMasterCode) {
		this.otherCurrencyMasterCode = otherCurrencyMasterCode;
	}
	  /**
	   * Precision 11 with scale 4 leaves 7 digits before the decimal point, so 1234567.1234 fits
	   * while 12345678.0 does not. It is the only BigDecimal column here with an explicit scale.
	   */
	  @Column(name = "OtherCurrencyRate", nullable = false, precision = 11,scale=4)
	public BigDecimal getOtherCurrencyRate() {
		return otherCurrencyRate;
	}

	public void setOtherCurrencyRate(BigDecimal otherCurrencyRate) {
		this.otherCurrencyRate = otherCurrencyRate;
	}
	@Column(name = "OtherCurrencyQty", nullable = false, precision = 11)
	public BigDecimal getOtherCurrencyQty() {
		return otherCurrencyQty;
	}

	public void setOtherCurrencyQty(BigDecimal otherCurrencyQty) {
		this.otherCurrencyQty = otherCurrencyQty;
	}
	@Column(name = "GiftVoucherRate", nullable = false, precision = 11)
	public BigDecimal getGiftVoucherRate() {
		return giftVoucherRate;
	}

	public void setGiftVoucherRate(BigDecimal giftVoucherRate) {
		this.giftVoucherRate = giftVoucherRate;
	}

	@Column(name = "IsProcessed", nullable = false)
	public byte getIsProcessed() {
		return isProcessed;
	}

	public void setIsProcessed(byte isProcessed) {
		this.isProcessed = isProcessed;
	}
	/**
	 * Another plain key column, not an association. It is an int while TransactionOwnCode is a
	 * long, so values above 2147483647 cannot be stored here.
	 */
	@Column(name = "ReferenceOwnCode", nullable = false)
	public int getReferenceOwnCode() {
		return referenceOwnCode;
	}

	public void setReferenceOwnCode(int referenceOwnCode) {
		this.referenceOwnCode = referenceOwnCode;
	}

	@Column(name = "DocumentDate", nullable = false, length = 10)
	@Type(type="org.hibernate.type.LocalDateType")
	public LocalDate getDocumentDate() {
		return documentDate;
	}

	public void setDocumentDate(LocalDate documentDate) {
		this.documentDate = documentDate;
	}
	 /**
	  * The getter uses the get prefix for a boolean, which JavaBeans still reads as the property
	  * cancelflag, so Hibernate maps it to the Cancelflag column.
	  */
	 @Column(name = "Cancelflag", nullable = false)
	public boolean getCancelflag() {
		return cancelflag;
	}

	public void setCancelflag(boolean cancelflag) {
		this.cancelflag = cancelflag;
	}

	@Column(name = "ReceiptOrPayment", nullable = false)
	public byte getReceiptOrPayment() {
		return receiptOrPayment;
	}

	public void setReceiptOrPayment(byte receiptOrPayment) {
		this.receiptOrPayment = receiptOrPayment;
	}
	
	/**
	 * The only column that accepts null; text longer than 100 characters exceeds its declared
	 * length.
	 */
	@Column(name = "Narration", nullable = true, length = 100)
	public String getNarration() {
		return narration;
	}

	public void setNarration(String narration) {
		this.narration = narration;
	}
}
