/*
 * Field and map key names for account ledger data. They cover inputs such as account, location,
 * branch and date range, and the names under which opening and closing balances, debits and
 * credits, pending bills and day-, month- or transaction-wise details are held. Every value in the
 * class is distinct, so no two constants can overwrite each other within one map. Some values also
 * appear in other constant classes of this package, such as branchCode and fromDate in
 * FixedAssetsConstants, so a map shared across modules reads the same entry through either.
 */
package com.acme.accounting.core.constant;

public class AccountsLedgerConstants {
	/**
	 * The private constructor keeps the class from being instantiated; it is used only through its
	 * static fields.
	 */
	private AccountsLedgerConstants(){}
	public static final String KEY_CONSOLIDATED_CODE = "consolidatedCode";
	public static final String KEY_ACCOUNT_CODE = "accountCode";
	public static final String KEY_LOCATION_CODE = "locationCode";
	public static final String KEY_FROM_DATE = "fromDate";
	public static final String KEY_TO_DATE = "toDate";
	public static final String KEY_DATE = "date";
	public static final String KEY_OPEN_DATE = "openDate";
	public static final String KEY_MONTH_NAME = "monthName";
	public static final String KEY_MONTH = "month";
	public static final String KEY_DAY = "day";
	public static final String KEY_OPENING_BALANCE= "openingBalance";
	public static final String KEY_CLOSING_BALANCE= "closingBalance";
	public static final String KEY_DEBIT = "debit";
	public static final String KEY_CREDIT = "credit";
	public static final String KEY_DOC_NO = "docNo";
	/**
	 * The value is spelled narattion, so any reader or writer of this entry must use that spelling
	 * and not narration.
	 */
	public static final String KEY_NARRATION = "narattion";
	public static final String KEY_VOUCHER_NO = "voucherNo";
	public static final String KEY_VOUCHER_MASTER_CODE = "voucherMasterCode";
	public static final String KEY_DOCUMENT_OWNCODE = "documentOwnCode";
	public static final String KEY_VOUCHER_OWNCODE = "voucherOwnCode";
	public static final String KEY_VOUCHER_TYPE = "voucherType";
	public static final String KEY_VOUCHER_NAME = "voucherName";	
	public static final String KEY_BRANCH_CODE = "branchCode";
	public static final String KEY_DOCUMENT_DATE = "documentDate";
	/**
	 * The constant name says name, but the value is voucherTypeDescription.
	 */
	public static final String KEY_VOUCHER_TYPE_NAME = "voucherTypeDescription";
	public static final String KEY_VOUCHER_MASTER_WISE_SUMMARY = "voucherMasterWiseSummary";
	public static final String KEY_CANCEL_FLAG = "cancelFlag";

	public static final String KEY_REMINDER_VOUCHER = "reminderVoucher";
	public static final String KEY_PARTICULARS = "particulars";
	public static final String KEY_DUE_DATE = "dueDate";
	public static final String KEY_BILL_AMOUNT = "billAmount";
	public static final String KEY_BALANCE  = "balance";
	public static final String KEY_PENDING_BILLS  = "pendingBills";
	public static final String KEY_OPPOSITE_ACCOUNTS  = "oppositeAccounts";

	public static final String KEY_NUMBER_OF_TRANSACTIONS = "numberOfTransactions";
	public static final String KEY_DAY_WISE_LEDGER = "dayWiseLedgerDetails";
	public static final String KEY_MONTH_WISE_LEDGER = "monthWiseLedgerDetails";
	public static final String KEY_TRANSACTION_WISE_LEDGER = "transactionWiseLedgerDetails";
	public static final String KEY_BILL_TO_BILL_REFERENCES = "billToBillReferences";

	public static final String KEY_LEDGER_TYPE = "ledgerType";
	public static final String KEY_MONTH_NAMES = "monthNames";	

	public static final String KEY_PENDING_BILL_TO_BILL_REFERENCES = "pendingBillToBillReferences";

	public static final String KEY_OWN_CODE = "ownCode";
	/**
	 * The value perticulars differs from KEY_PARTICULARS (particulars) by one letter, so the two
	 * keys are separate entries.
	 */
	public static final String KEY_ACOUNT_CARD_PARTICULARS = "perticulars";
	/**
	 * The value is trasactionTotal, and lookups must match that spelling.
	 */
	public static final String KEY_TRANSACTION_TOTAL = "trasactionTotal";
	public static final String KEY_MONTH_TOTAL = "monthlyTotal";
	public static final String KEY_SERVER_TOTAL = "serverTotal";	
	public static final String KEY_VOUCHER_TYPES_LIST = "voucherTypeList";
	public static final String KEY_DUE_BALANCE ="dueBalance";
	public static final String KEY_AMOUNT_TYPE ="amountType";
	/**
	 * These two values use trail where the subgroup keys below use Trial, so the spellings are not
	 * interchangeable.
	 */
	public static final String KEY_TRIAL_BALANCE_DETAILS="trailBalanceDetails";
	public static final String KEY_TRIAL_BALANCE_TOTAL="trailBalanceTotal";	

	public static final String KEY_ACCOUNTS_VOUCHER_DETAILS="accountsVoucherDetails";
	
	public static final String KEY_BRANCH_WISE_BIFURCATION = "branchWiseBifurcation";
	public static final String KEY_BRANCH_WISE_BIFURCATION_TOTAL = "branchWiseBifurcationTotal";
	
	public static final String KEY_SUBGROUP_WISE_TRAIL_BALANCE_DETAILS = "subGroupWiseTrialBalanceDetails";
	public static final String KEY_SUBGROUP_WISE_TRAIL_BALANCE_DETAILS_TOTAL = "subGroupWiseTrialBalanceDetailsTotal";
	
	public static final String KEY_REPORT_ID ="reportID";
	
	public static final String KEY_ENTRY_GROUP_CODE="entryGroupCode";
	public static final String KEY_AMOUNT="amount";
	public static final String KEY_RECONCILATION_DATE="reconcilationDate";
	public static final String KEY_ACCOUNT_NAME="accountName";
	/**
	 * The value oppAccCode shares no spelling with oppositeAccounts above, so the two keys name
	 * different entries.
	 */
	public static final String KEY_OPPOSIT_ACC_CODE="oppAccCode";
	
}
