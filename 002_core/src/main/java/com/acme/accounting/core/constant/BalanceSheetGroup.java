/*
 * Integer codes for balance sheet groups, numbered 1 to 23 with no gaps or repeats, followed by
 * string keys for trading group settings such as valuation method, stock-in-hand account and
 * melting loss group. The numbering differs from EntryGroup, which reuses several of the same
 * names for other codes.
 */
package com.acme.accounting.core.constant;

public class BalanceSheetGroup {
	
	public static final int PRIMARY=1;
	public static final int CASH_IN_HAND=2;
	public static final int BANK_RESERVES=3;
	public static final int PURCHASE=4;
	public static final int SALES=5;
	public static final int CUSTOMER=6;
	public static final int SUPPLIER=7;
	public static final int PROVISION=8;
	public static final int CAPITAL=9;
	public static final int PROFIT_AND_LOSS=10;
	public static final int EXPENSES=11;
	public static final int OTHER_INCOME=12;
	public static final int TRADING=13;
	public static final int CURRENT_ASSETS=14;
	public static final int CURRENT_LIABILITIES=15;	
	public static final int SUNDRY_CREDITORS=16;
	public static final int SUNDRY_DEBTORS=17;
	public static final int FIX_ASSETS=18;
	public static final int FIX_LIABILITIES=19;
	public static final int STOCK_IN_HAND=20;
	public static final int FIRST_LEVEL_GROUP=21;// for first level group
	public static final int GOLDSMITH=22;
	public static final int CHEQUE_IN_HAND=23;
	
	public static final String TRADING_GROUP_CODE="tradingGrpCode";
	public static final String WEIGHT_TYPE="weightType";
	/**
	 * The value is valuatonMethod, without the i, so readers must match it.
	 */
	public static final String VALUATION_METHOD="valuatonMethod";
	public static final String STOCK_IN_HAND_CODE="stkInHandAcCode";
	public static final String RELATED_ITEM_GRP_CODE="relatedItemAcGrpCode";
	public static final String RELATED_ITEM_TYPE_CODE="relatedItemTypeCode";
	public static final String ISSUE_RECEIPT_ENTRY="issueReceiptEntry";
	/**
	 * The constant name reads METLING, but the value is takeMeltingLoss.
	 */
	public static final String TAKE_METLING_LOSS="takeMeltingLoss";
	public static final String TAKE_ALLOY_IN_SMITH_ISSUE="takeAlloyInSmithIssue";
	/**
	 * This is the same value, ownCode, as keys in AccountsLedgerConstants and ChequeBookConstants.
	 */
	public static final String OWNCODE="ownCode";
	public static final String MELTING_LOSS_GRP_CODE="meltingLossGrpCode";
	public static final String ISSUE_REC_GRP_CODE="issueRecGrpCode";
	public static final String ITEM_ACC_GRP_CODE_FOR_REC_VAL="itemAccGrpCodeForRecVal";
	public static final String SEQUENCE_NO="seqNo";
	
}
