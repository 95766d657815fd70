/*
 * Maps one row of the accounts_references table as a JPA entity whose mapping annotations sit on
 * the getters, so Hibernate reads and writes every column through the getter and setter pairs.
 * Before updating a detached instance, Hibernate selects the current row and issues an UPDATE only
 * if something changed, and then writes only the changed columns. The OwnCode key comes from a
 * database identity column, so it is assigned on insert. Every other column except
 * TransactionOwnCode is declared not null.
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
@Table(name = "accounts_references")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsReferences implements Serializable, BaseEntityForAccount {

	/** Id for serialization */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed so it can stay null before insert; after persist, Hibernate fills it with the key that
	 * the identity column produced.
	 */
	private Long ownCode;
	/**
	 * Primitive int and long fields start at 0, so an unset code is stored as 0 rather than
	 * failing its not-null column.
	 */
	private int tenantCode;
	private int compCode;
	private LocalDate documentDate;
	private int accountCode;
	/**
	 * Stored in a one-character column; the setter does no check, so enforcing the length is left
	 * to the database.
	 */
	private String crDr;
	private BigDecimal originalAmount;
	private BigDecimal amount;
	private BigDecimal balanceAmount;
	private LocalDate dueDate;
	private int voucherNo;
	private long lastYearReferenceCode;
	private boolean cancelFlag;
	/**
	 * A boxed Long, so if it is never set it is written as NULL rather than 0.
	 */
	private Long transactionOwnCode;
	private long documentOwnCode;
	private long voucherOwnCode;
	private String description;
	private String voucherSeries;
	private long referencePersonCode;

	/**
	 * JPA needs this no-argument constructor to create the entity when loading rows; the setters
	 * then fill in the fields.
	 */
	public AccountsReferences() {
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public Long getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(Long pOwnCode) {
		this.ownCode = pOwnCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int pTenantCode) {
		this.tenantCode = pTenantCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int pCompCode) {
		this.compCode = pCompCode;
	}

	/**
	 * Hibernate's LocalDateType stores the value as a SQL DATE with no time part.
	 */
	@Column(name = "DocumentDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getDocumentDate() {
		return this.documentDate;
	}

	public void setDocumentDate(LocalDate pDocumentDate) {
		this.documentDate = pDocumentDate;
	}

	@Column(name = "AccountCode", nullable = false)
	public int getAccountCode() {
		return this.accountCode;
	}

	public void setAccountCode(int pAccountCode) {
		this.accountCode = pAccountCode;
	}

	@Column(name = "CrDr", nullable = false, length = 1)
	public String getCrDr() {
		return this.crDr;
	}

	public void setCrDr(String pCrDr) {
		this.crDr = pCrDr;
	}

	/**
	 * Precision 15 and scale 2 allow up to 13 digits before the decimal point, for example
	 * 9999999999999.99; the same limit applies to Amount and BalanceAmount.
	 */
	@Column(name = "OriginalAmount", nullable = false, precision = 15, scale = 2)
	public BigDecimal getOriginalAmount() {
		return this.originalAmount;
	}

	public void setOriginalAmount(BigDecimal pOriginalAmount) {
		this.originalAmount = pOriginalAmount;
	}

	@Column(name = "Amount", nullable = false, precision = 15, scale = 2)
	public BigDecimal getAmount() {
		return this.amount;
	}

	public void setAmount(BigDecimal pAmount) {
		this.amount = pAmount;
	}

	@Column(name = "BalanceAmount", nullable = false, precision = 15, scale = 2)
	public BigDecimal getBalanceAmount() {
		return this.balanceAmount;
	}

	public void setBalanceAmount(BigDecimal pBalanceAmount) {
		this.balanceAmount = pBalanceAmount;
	}

	@Column(name = "DueDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getDueDate() {
		return this.dueDate;
	}

	public void setDueDate(LocalDate pDueDate) {
		this.dueDate = pDueDate;
	}

	@Column(name = "VoucherNo", nullable = false, length = 20)
	public int getVoucherNo() {
		return this.voucherNo;
	}

	public void setVoucherNo(int pVoucherNo) {
		this.voucherNo = pVoucherNo;
	}

	@Column(name = "LastYearReferenceCode", nullable = false)
	public long getLastYearReferenceCode() {
		return this.lastYearReferenceCode;
	}

	public void setLastYearReferenceCode(long pLastYearReferenceCode) {
		this.lastYearReferenceCode = pLastYearReferenceCode;
	}

	/**
	 * Defaults to false, so a new row is not marked cancelled unless this is set.
	 */
	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean pCancelFlag) {
		this.cancelFlag = pCancelFlag;
	}

	@Column(name = "TransactionOwnCode")
	public Long getTransactionOwnCode() {
		return transactionOwnCode;
	}

	public void setTransactionOwnCode(Long pTransactionOwnCode) {
		transactionOwnCode = pTransactionOwnCode;
	}

	@Column(name = "DocumentOwnCode", nullable = false)
	public long getDocumentOwnCode() {
		return documentOwnCode;
	}

	public void setDocumentOwnCode(long pDocumentOwnCode) {
		documentOwnCode = pDocumentOwnCode;
	}

	@Column(name = "VoucherOwnCode", nullable = false)
	public long getVoucherOwnCode() {
		return voucherOwnCode;
	}

	public void setVoucherOwnCode(long pVoucherOwnCode) {
		voucherOwnCode = pVoucherOwnCode;
	}

	@Column(name = "Description", nullable = false)
	public String getDescription() {
		return description;
	}

	public void setDescription(String pDescription) {
		description = pDescription;
	}

	@Column(name = "VoucherSeries", nullable = false)
	public String getVoucherSeries() {
		return voucherSeries;
	}

	public void setVoucherSeries(String pVoucherSeries) {
		voucherSeries = pVoucherSeries;
	}

	@Column(name = "ReferencePersonCode", nullable = false)
	public long getReferencePersonCode() {
		return referencePersonCode;
	}

	public void setReferencePersonCode(long pReferencePersonCode) {
		referencePersonCode = pReferencePersonCode;
	}

}
