/*
 * Integer codes for entry groups: 1 to 10, then 16 to 30, with 11 to 15 not defined here. Several
 * names also appear in BalanceSheetGroup with other numbers; for example, CUSTOMER is 3 here and 6
 * there, so a code must be read against the class it came from.
 */
package com.acme.accounting.core.constant;

public class EntryGroup {
	
	public static final int CASH=1;
	public static final int BANK_ACCOUNT=2;
	public static final int CUSTOMER=3;
	public static final int SUPPLIER=4;
	public static final int PURCHASE=5;
	public static final int SALES=6;
	public static final int EXPENSES=7;
	public static final int INCOME=8;
	public static final int STOCK_IN_HAND=9;
	public static final int FIXED_ASSETS=10;
	public static final int BANK_OD_AC=16;
	public static final int CREDIT_CARD=17;
	public static final int GIFT_VOUCHER=18;
	public static final int CHEQUE_IN_HAND=19;
	public static final int CAPITAL=20;
	public static final int OTHER_CREDITORS=21;
	public static final int OTHER_DEBTORS=22;
	public static final int MOVING_ASSETS=23;
	public static final int FRANCHISEE=24;
	public static final int OTHER=25;
	public static final int SUB_CONTRACTOR=26;
	public static final int SUPPLIER_PURCHASE=27;
	public static final int BANK_CURRENT_ACCOUNT=28;
	public static final int PURCHASE_RETURN=29;
	public static final int SALES_RETURN=30;

}
