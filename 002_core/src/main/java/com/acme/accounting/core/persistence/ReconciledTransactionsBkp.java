package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * Database mapping class for <code>reconciled_transactions_bkp</code> table.</p>
 */
@Entity
@Table(name = "reconciled_transactions_bkp")
@SelectBeforeUpdate
@DynamicUpdate
public class ReconciledTransactionsBkp implements Serializable, BaseEntityForAccount {

	/**
	 * Rows are keyed by document, account, amount and cheque number, not by a generated code.
	 */
	private ReconciledTransactionsBkpId id;
	private int compCode;
	private int tenantCode;
	private LocalDate reconciliationDate;
	private Integer isReconciled;

	public ReconciledTransactionsBkp() {
	}

	/**
	 * The overrides name the key columns; the names must match the property names in
	 * ReconciledTransactionsBkpId.
	 */
	@EmbeddedId

	@AttributeOverrides({
			@AttributeOverride(name = "documentOwnCode", column = @Column(name = "DocumentOwnCode", nullable = false)),
			@AttributeOverride(name = "accountCode", column = @Column(name = "AccountCode", nullable = false)),
			@AttributeOverride(name = "amount", column = @Column(name = "Amount", nullable = false)),
			@AttributeOverride(name = "chequeNo", column = @Column(name = "ChequeNo", nullable = false)) })

	public ReconciledTransactionsBkpId getId() {
		return this.id;
	}

	/**
	 * To set the Id of reconciliation according to columns.</p>
	 * 
	 * @param id
	 *            primary key of reconciliation
	 */
	public void setId(ReconciledTransactionsBkpId id) {
		this.id = id;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	/**
	 * To set the compCode of reconciliation.</p>
	 * 
	 * @param compCode
	 *            compCode value
	 */
	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	/**
	 * To set the tenantCode of reconciliation.</p>
	 * 
	 * @param tenantCode
	 *            tenantCode value
	 */
	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	/**
	 * Nullable, so a row can exist before any reconciliation date is set.
	 */
	@Column(name = "ReconciliationDate", nullable = true, length = 10)
	public LocalDate getReconciliationDate() {
		return this.reconciliationDate;
	}

	/**
	 * To set the reconciliationDate of reconciliation.</p>
	 * 
	 * @param reconciliationDate
	 *            reconciliationDate value
	 */
	public void setReconciliationDate(LocalDate reconciliationDate) {
		this.reconciliationDate = reconciliationDate;
	}

	/**
	 * Boxed Integer, so a null in the column reads back as null rather than zero.
	 */
	@Column(name = "IsReconciled", nullable = true)
	public Integer getIsReconciled() {
		return this.isReconciled;
	}

	/**
	 * To set the IsReconciled of reconciliation.</p>
	 * 
	 * @param isReconciled
	 *            isReconciled value
	 */
	public void setIsReconciled(Integer isReconciled) {
		this.isReconciled = isReconciled;
	}

}
