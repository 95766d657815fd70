/*
 * Maps one row of accounts_for_reconcilation as a Hibernate entity holding reconciliation state: a
 * reconciled-up-to date, a balance and its type, an opening date and balance, and an import file
 * format by name and number. The row is keyed by a database-generated OwnCode, while tenant,
 * company, financial year and account are ordinary nullable Integer columns with no association
 * mapping. Annotations on the getters select property access; @SelectBeforeUpdate and
 * @DynamicUpdate make an update of a detached instance re-read the row and write only the changed
 * columns.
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

@Entity
@Table(name = "accounts_for_reconcilation")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsForReconcilation implements Serializable, BaseEntityForAccount {

	private Integer ownCode;
	private Integer compCode;
	private Integer tenantCode;
	private Integer finYearCode;
	private Integer accountCode;
	private LocalDate reconciledUpToDate;
	private BigDecimal balance;
	private String reconcilationType;
	private String balanceType;
	private LocalDate openingReconcilationDate;
	private BigDecimal openingReconcilationBalance;
	private String fileFormatName;
	private Integer fileFormatNo;

	/**
	 * IDENTITY means the database assigns OwnCode on insert, so it stays null on a new instance
	 * until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)

	@Column(name = "OwnCode", unique = true, nullable = false)
	public Integer getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(Integer ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "CompCode")
	public Integer getCompCode() {
		return this.compCode;
	}

	public void setCompCode(Integer compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode")
	public Integer getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(Integer tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "FinYearCode")
	public Integer getFinYearCode() {
		return this.finYearCode;
	}

	public void setFinYearCode(Integer finYearCode) {
		this.finYearCode = finYearCode;
	}

	@Column(name = "AccountCode")
	public Integer getAccountCode() {
		return this.accountCode;
	}

	public void setAccountCode(Integer accountCode) {
		this.accountCode = accountCode;
	}

	/**
	 * Both date columns are declared not nullable, so reconciledUpToDate and
	 * openingReconcilationDate need values before an insert.
	 */
	@Column(name = "ReconciledUpToDate", nullable = false)
	public LocalDate getReconciledUpToDate() {
		return this.reconciledUpToDate;
	}

	public void setReconciledUpToDate(LocalDate lastReconciledDate) {
		this.reconciledUpToDate = lastReconciledDate;
	}

	/**
	 * Precision 16 is given without a scale, so the mapping itself fixes no number of decimal
	 * places for either balance column.
	 */
	@Column(name = "Balance", precision = 16)
	public BigDecimal getBalance() {
		return this.balance;
	}

	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	@Column(name = "ReconcilationType", length = 45)
	public String getReconcilationType() {
		return this.reconcilationType;
	}

	public void setReconcilationType(String reconcilationType) {
		this.reconcilationType = reconcilationType;
	}

	/**
	 * Length 2 limits the stored balance type code to two characters.
	 */
	@Column(name = "BalanceType", length = 2)
	public String getBalanceType() {
		return this.balanceType;
	}

	public void setBalanceType(String balanceType) {
		this.balanceType = balanceType;
	}

	@Column(name = "OpeningReconcilationDate", nullable = false)
	public LocalDate getOpeningReconcilationDate() {
		return this.openingReconcilationDate;
	}

	public void setOpeningReconcilationDate(LocalDate openingReconcilationDate) {
		this.openingReconcilationDate = openingReconcilationDate;
	}

	@Column(name = "OpeningReconcilationBalance", precision = 16)
	public BigDecimal getOpeningReconcilationBalance() {
		return this.openingReconcilationBalance;
	}

	public void setOpeningReconcilationBalance(BigDecimal openingReconcilationBalance) {
		this.openingReconcilationBalance = openingReconcilationBalance;
	}

	/**
	 * These two columns are named in lower case, unlike the other columns of the table; the
	 * explicit names decide what SQL uses.
	 */
	@Column(name = "fileFormatName")
	public String getFileFormatName() {
		return this.fileFormatName;
	}

	public void setFileFormatName(String fileFormatName) {
		this.fileFormatName = fileFormatName;
	}

	@Column(name = "fileFormatNo")
	public Integer getFileFormatNo() {
		return this.fileFormatNo;
	}

	public void setFileFormatNo(Integer fileFormatNo) {
		this.fileFormatNo = fileFormatNo;
	}

}
