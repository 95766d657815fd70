package com.acme.common.core.customenum;

/**
 * Kind of a fixed assets transaction line.
 */
public enum FixedAssetsTransactionType {
	/**
	 * DEFAULT is declared first and has ordinal 0.
	 */
	DEFAULT, IN, OUT, TRANSFER, OPENING_BALANCE, DEPRECIATION
}
