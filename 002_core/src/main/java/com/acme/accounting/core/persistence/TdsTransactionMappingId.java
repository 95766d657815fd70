/*
 * Key value that pairs a transaction code with a TDS code. Equality and hashing both use the two
 * codes, so each pair names one mapping row.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Id mapping class for <code>tds_transaction_mapping table </code>.</p>
 */
@Embeddable
public class TdsTransactionMappingId implements Serializable {

	private long transactionOwnCode;
	private long tdsownCode;

	public TdsTransactionMappingId() {
	}

	public TdsTransactionMappingId(long transactionOwnCode, long tdsownCode) {
		this.transactionOwnCode = transactionOwnCode;
		this.tdsownCode = tdsownCode;
	}

	/**** To get the transactionOwnCode of TdsTransactionMapping.</p>
	 * 
	 * @return transactionOwnCode value
	 */
	@Column(name = "TransactionOwnCode", nullable = false)
	public long getTransactionOwnCode() {
		return this.transactionOwnCode;
	}

	public void setTransactionOwnCode(long transactionOwnCode) {
		this.transactionOwnCode = transactionOwnCode;
	}

	@Column(name = "TDSOwnCode", nullable = false)
	public long getTdsownCode() {
		return this.tdsownCode;
	}

	public void setTdsownCode(long tdsownCode) {
		this.tdsownCode = tdsownCode;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof TdsTransactionMappingId))
			return false;
		TdsTransactionMappingId castOther = (TdsTransactionMappingId) other;

		// Both codes must match; there is no null case, since both are primitive longs.
		return (this.getTransactionOwnCode() == castOther.getTransactionOwnCode())
				&& (this.getTdsownCode() == castOther.getTdsownCode());
	}

	public int hashCode() {
		int result = 17;

		// Each long is cast to int before it is mixed in, which keeps only the low 32 bits, so
		// 4294967296 adds the same as 0; equal keys still hash alike, but such codes collide.
		result = 37 * result + (int) this.getTransactionOwnCode();
		result = 37 * result + (int) this.getTdsownCode();
		return result;
	}

}
