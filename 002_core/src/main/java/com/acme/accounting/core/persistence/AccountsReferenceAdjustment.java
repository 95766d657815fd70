/*
 * Maps one row of accounts_reference_adjustment as a Hibernate entity with a database-generated
 * long key, holding an amount, a cancel flag, a document date, a financial year, and tenant and
 * company codes. It refers to transactions, references, documents and vouchers only through raw
 * numeric own codes with no JPA associations, so loading it loads none of those rows. The mapping
 * sits on the getters, and @SelectBeforeUpdate with @DynamicUpdate make an update re-read the row
 * and write only the changed columns.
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

import org.hibernate.annotations.ColumnTransformer;
import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "accounts_reference_adjustment")
@SelectBeforeUpdate
@DynamicUpdate
public class AccountsReferenceAdjustment implements Serializable, BaseEntityForAccount {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across rebuilds as long as the
	 * value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private Long ownCode;

	private int tenantCode;

	private int compcode;

	private BigDecimal amount;

	private boolean cancelflag;

	/**
	 * Boxed Long, so these two can be null, unlike documentOwnCode and voucherOwnCode below.
	 */
	private Long transactionOwnCode;
	private Long referenceOwnCode;

	private LocalDate documentDate;

	/**
	 * documentOwnCode and voucherOwnCode are primitive long on nullable columns, so a NULL value is
	 * read as 0 rather than null.
	 */
	private long documentOwnCode;

	private long voucherOwnCode;

	private int finYearCode;

	/**
	 * IDENTITY leaves ownCode null until the database assigns it on insert.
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

	@Column(name = "FinYearCode")
	public int getFinYearCode() {
		return this.finYearCode;
	}

	public void setFinYearCode(int finYearCode) {
		this.finYearCode = finYearCode;
	}

	@Column(name = "TransactionOwnCode")
	public Long getTransactionOwnCode() {
		return transactionOwnCode;
	}

	public void setTransactionOwnCode(Long transactionOwnCode) {
		this.transactionOwnCode = transactionOwnCode;
	}

	@Column(name = "ReferenceOwnCode")
	public Long getReferenceOwnCode() {
		return referenceOwnCode;
	}

	public void setReferenceOwnCode(Long referenceOwnCode) {
		this.referenceOwnCode = referenceOwnCode;
	}

	/**
	 * The explicit LocalDateType binds the value as an SQL DATE; the column is declared not
	 * nullable.
	 */
	@Column(name = "DocumentDate", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getDocumentDate() {
		return this.documentDate;
	}

	public void setDocumentDate(LocalDate documentDate) {
		this.documentDate = documentDate;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "Compcode", nullable = false)
	public int getCompcode() {
		return this.compcode;
	}

	public void setCompcode(int compcode) {
		this.compcode = compcode;
	}

	/**
	 * Precision 15 is given with no scale, and the amount column is declared not nullable.
	 */
	@Column(name = "Amount", nullable = false, precision = 15)
	public BigDecimal getAmount() {
		return this.amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "Cancelflag", nullable = false)
	public boolean isCancelflag() {
		return this.cancelflag;
	}

	public void setCancelflag(boolean cancelflag) {
		this.cancelflag = cancelflag;
	}

	@Column(name = "DocumentOwnCode")
	@ColumnTransformer(read = "coalesce(DocumentOwnCode, 0)")
	public long getDocumentOwnCode() {
		return documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	@Column(name = "VoucherOwnCode")
	@ColumnTransformer(read = "coalesce(VoucherOwnCode, 0)")
	public long getVoucherOwnCode() {
		return voucherOwnCode;
	}

	public void setVoucherOwnCode(long voucherOwnCode) {
		this.voucherOwnCode = voucherOwnCode;
	}

}
