/*
 * Maps one row of interest_calculation_details, which holds per-account interest figures for a
 * date range together with posting details. Because @Id sits on getOwnCode, Hibernate uses
 * property access, so every getter and setter pair maps to a column, including unannotated ones.
 * DynamicInsert leaves null object fields out of the INSERT, and DynamicUpdate writes only changed
 * columns. SelectBeforeUpdate makes Hibernate read the current row before updating a detached
 * instance, so an unchanged entity issues no UPDATE. The class holds no logic of its own, and
 * callers fill every field.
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

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

/**
 * InterestCalculationDetails entity.
 */
@Entity
@Table(name = "interest_calculation_details")
@SelectBeforeUpdate
@DynamicUpdate
@DynamicInsert
public class InterestCalculationDetails implements Serializable, BaseEntityForAccount {

	// Fields

	private long ownCode;
	/**
	 * compCode, tenantCode and accountCode are primitives, so they default to 0 and are never sent
	 * as NULL; DynamicInsert therefore always includes them.
	 */
	private int compCode;
	private int tenantCode;
	private int accountCode;
	private String accountName;
	/**
	 * The LocalDate and BigDecimal fields start as null. FromDate, ToDate, Balance, Product,
	 * Interest, PostingAmount and PostingDate are declared not nullable, so they must be set
	 * before persisting. CalculationDate may stay null, and DynamicInsert then leaves it out of
	 * the INSERT.
	 */
	private LocalDate calculationDate;
	private LocalDate fromDate;
	private LocalDate toDate;
	private BigDecimal balance;
	private BigDecimal product;
	private BigDecimal interest;
	private int days;
	private int entryClubPosition;
	private long entryClubCode;
	private int isPosted;
	private BigDecimal postingAmount;
	private LocalDate postingDate;
	private long postedDocumentOwnCode;
	private int scope;

	// Constructors

	/** default constructor */
	public InterestCalculationDetails() {
	}

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public long getOwnCode() {
		// Holds 0 until the entity is inserted, because the database assigns the value under the
		// IDENTITY strategy. It cannot identify a new row before the flush.
		return this.ownCode;
	}

	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "AccountCode", nullable = false)
	public int getAccountCode() {
		return this.accountCode;
	}

	public void setAccountCode(int accountCode) {
		this.accountCode = accountCode;
	}

	@Column(name = "AccountName", length = 100)
	public String getAccountName() {
		return this.accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	/**
	 * LocalDateType maps java.time.LocalDate to a SQL DATE column, and the other date getters use
	 * the same mapping.
	 */
	@Type(type = "org.hibernate.type.LocalDateType")
	@Column(name = "CalculationDate")
	public LocalDate getCalculationDate() {
		return this.calculationDate;
	}

	public void setCalculationDate(LocalDate calculationDate) {
		this.calculationDate = calculationDate;
	}

	@Type(type = "org.hibernate.type.LocalDateType")
	@Column(name = "FromDate", nullable = false)
	public LocalDate getFromDate() {
		return this.fromDate;
	}

	public void setFromDate(LocalDate fromDate) {
		this.fromDate = fromDate;
	}

	@Type(type = "org.hibernate.type.LocalDateType")
	@Column(name = "ToDate", nullable = false)
	public LocalDate getToDate() {
		return this.toDate;
	}

	public void setToDate(LocalDate toDate) {
		this.toDate = toDate;
	}

	/**
	 * precision = 15 with no scale only shapes a generated schema; Product, Interest and
	 * PostingAmount carry the same setting.
	 */
	@Column(name = "Balance", nullable = false, precision = 15)
	public BigDecimal getBalance() {
		return this.balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	@Column(name = "Product", nullable = false, precision = 15)
	public BigDecimal getProduct() {
		return this.product;
	}

	public void setProduct(BigDecimal product) {
		this.product = product;
	}

	@Column(name = "Interest", nullable = false, precision = 15)
	public BigDecimal getInterest() {
		return this.interest;
	}

	public void setInterest(BigDecimal interest) {
		this.interest = interest;
	}

	@Column(name = "Days")
	public int getDays() {
		return this.days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	@Column(name = "EntryClubCode", nullable = false)
	public long getEntryClubCode() {
		return this.entryClubCode;
	}

	public void setEntryClubCode(long entryClubCode) {
		this.entryClubCode = entryClubCode;
	}

	/**
	 * IsPosted is an int flag, not a boolean, and nothing in this class limits which values it can
	 * hold.
	 */
	@Column(name = "IsPosted", nullable = false)
	public int getIsPosted() {
		return this.isPosted;
	}

	public void setIsPosted(int isPosted) {
		this.isPosted = isPosted;
	}

	@Column(name = "PostingAmount", nullable = false, precision = 15)
	public BigDecimal getPostingAmount() {
		return this.postingAmount;
	}

	public void setPostingAmount(BigDecimal postingAmount) {
		this.postingAmount = postingAmount;
	}

	@Type(type = "org.hibernate.type.LocalDateType")
	@Column(name = "PostingDate", nullable = false)
	public LocalDate getPostingDate() {
		return this.postingDate;
	}

	public void setPostingDate(LocalDate postingDate) {
		this.postingDate = postingDate;
	}

	/**
	 * The field is a primitive long that defaults to 0, so it is always part of the INSERT even
	 * though the column has no not-null marker.
	 */
	@Column(name = "PostedDocumentOwnCode")
	public long getPostedDocumentOwnCode() {
		return postedDocumentOwnCode;
	}

	public void setPostedDocumentOwnCode(long postedDocumentOwnCode) {
		this.postedDocumentOwnCode = postedDocumentOwnCode;
	}
	
	@Column(name = "Scope")
	public int getScope() {
		return this.scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public int getEntryClubPosition() {
		return entryClubPosition;
	}

	public void setEntryClubPosition(int entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}
}
