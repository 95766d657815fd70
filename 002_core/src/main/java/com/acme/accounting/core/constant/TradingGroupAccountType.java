/*
 * Int codes 1 to 15 that classify trading group accounts: opening and closing stock, plain
 * account, goldsmith, melting loss, profit and loss, alloy, transfer and conversion entries.
 */
package com.acme.accounting.core.constant;

public class TradingGroupAccountType {

	public static final int OPENING_STOCK = 1;
	public static final int CLOSING_STOCK = 2;
	public static final int ACCOUNT = 3;
	public static final int GOLDSMITH_RECEIPT = 4;
	public static final int GOLDSMITH_ISSUE = 5;
	public static final int MELTING_LOSS = 6;
	public static final int PROFIT_LOSS = 7;
	public static final int ALLOY = 8;
	public static final int GOLDSMITH_WASTAGE = 9;
	public static final int GOLDSMITH_CARET_CONVERSION = 10;
	public static final int GOLDSMITH_REFINING_GAINLOSS = 11;

	/**
	 * Codes 12 to 15 continue the same sequence, so a new code takes 16 onward to stay distinct.
	 */
	public static final int TRANSFER_IN = 12;
	public static final int TRANSFER_OUT = 13;
	public static final int CONVERION_IN = 14;
	public static final int CONVERION_OUT = 15;
	
}
