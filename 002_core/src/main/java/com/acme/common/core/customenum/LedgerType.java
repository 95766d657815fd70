package com.acme.common.core.customenum;

/**
 * Layout of an account ledger: every transaction, one line a day or one line a month.
 */
public enum LedgerType {
	/**
	 * TRANSACTIONS is declared first and has ordinal 0.
	 */
	TRANSACTIONS, DAILY, MONTHLY
}
