/*
 * Composite key value for reconciled_transactions_bkp rows, made of a document code, an account
 * code, an amount and a cheque number. Both equals and hashCode use all four parts, so only the
 * same four values name the same row.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;

/**
 * Id mapping class for <code>reconciled_transactions_bkp</code> table.
 */
public class ReconciledTransactionsBkpId implements Serializable {

	private long documentOwnCode;
	private int accountCode;
	private BigDecimal amount;
	private long chequeNo;

	public ReconciledTransactionsBkpId() {
	}

	/**
	 * Constructor which takes ReconciledTransactionsBkpId parameters.</p>
	 */
	public ReconciledTransactionsBkpId(long documentOwnCode, int accountCode, BigDecimal amount) {
		// This constructor takes no cheque number, so chequeNo keeps its default of 0.
		this.documentOwnCode = documentOwnCode;
		this.accountCode = accountCode;
		this.amount = amount;
	}

	@Column(name = "DocumentOwnCode", nullable = false)
	public long getDocumentOwnCode() {
		return this.documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	@Column(name = "AccountCode", nullable = false)
	public int getAccountCode() {
		return this.accountCode;
	}

	public void setAccountCode(int accountCode) {
		this.accountCode = accountCode;
	}

	@Column(name = "Amount", nullable = false)
	public BigDecimal getAmount() {
		return this.amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	@Column(name = "ChequeNo", nullable = true)
	public long getChequeNo() {
		return this.chequeNo;
	}

	public void setChequeNo(long chequeNo) {
		this.chequeNo = chequeNo;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof ReconciledTransactionsBkpId))
			return false;
		ReconciledTransactionsBkpId castOther = (ReconciledTransactionsBkpId) other;

		// Amount is compared with BigDecimal.equals, which also compares scale, so 5.0 and 5.00
		// count as different keys; two null amounts count as equal.
		return (this.getDocumentOwnCode() == castOther.getDocumentOwnCode())
				&& (this.getAccountCode() == castOther.getAccountCode())
				&& (this.getChequeNo() == castOther.getChequeNo())
				&& ((this.getAmount() == castOther.getAmount())
						|| (this.getAmount() != null && castOther.getAmount() != null
								&& this.getAmount().equals(castOther.getAmount())));
	}

	public int hashCode() {
		int result = 17;

		// Each long part is cast to int, which keeps only its low 32 bits, so codes that differ
		// only above those bits add the same amount to the hash.
		result = 37 * result + (int) this.getDocumentOwnCode();
		result = 37 * result + this.getAccountCode();
		// Here the sum with chequeNo is worked out as a long and only then cut down to int.
		result = (int) (37 * result + this.getChequeNo());
		result = 37 * result + (getAmount() == null ? 0 : this.getAmount().hashCode());
		return result;
	}

}
