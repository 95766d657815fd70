/*
 * Entity that links a transaction to a TDS record through the composite key (transactionOwnCode,
 * tdsownCode) and stores one more document code with it.
 */
package com.acme.accounting.core.persistence;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Database mapping class for <code>tds_transaction_mapping</code> table.</p>
 */
@Entity
@Table(name = "tds_transaction_mapping")
public class TdsTransactionMapping implements Serializable, BaseEntityForAccount {

	private TdsTransactionMappingId id;
	/**
	 * This is a primitive long, so an unset value is written as 0 rather than null into the
	 * non-null column.
	 */
	private long documentOwnCode;

	public TdsTransactionMapping() {
	}

	@EmbeddedId

	@AttributeOverrides({
			// Override names must match the id class property names, which come from its getters,
			// hence the lowercase "tdsownCode" while the column is TDSOwnCode.
			@AttributeOverride(name = "transactionOwnCode", column = @Column(name = "TransactionOwnCode", nullable = false)),
			@AttributeOverride(name = "tdsownCode", column = @Column(name = "TDSOwnCode", nullable = false)) })

	public TdsTransactionMappingId getId() {
		return this.id;
	}

	public void setId(TdsTransactionMappingId id) {
		this.id = id;
	}

	/**** To get the documentOwnCode of TdsTransactionMapping.</p>
	 * 
	 * @return documentOwnCode value
	 */
	@Column(name = "DocumentOwnCode", nullable = false)
	public long getDocumentOwnCode() {
		return this.documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

}
