/*
 * Key names for cheque book data: receipt date, cheque number range and count, branch and bank
 * codes, and branch-to-branch transfers.
 */
package com.acme.accounting.core.constant;

public class ChequeBookConstants {
	public static final String KEY_RECEIPT_DATE = "receiptDate";
	/**
	 * The value startingNo pairs with endingNo below to give the cheque number range.
	 */
	public static final String KEY_SATRING_CHEQUE_NO = "startingNo";
	public static final String KEY_ENDING_CHEQUE_NO = "endingNo";
	public static final String KEY_TOTAL_CHEQUES = "totalCheques";
	public static final String KEY_BRANCH_CODE ="branchCode";
	public static final String KEY_OUR_BANK_CODE = "ourBankCode";
	public static final String KEY_EXISTING_CHEQUE_BOOKS ="existingChequeBooks";
	/**
	 * Plain ownCode, the same value other constant classes use for their own-code keys.
	 */
	public static final String KEY_CHEQUE_BOOK_OWNCODE ="ownCode";
	public static final String KEY_CHEQUE_DETAILS ="chequeDetails";
	
	public static final String KEY_FROM_BRANCH_NO = "fromBranchNo";
	public static final String KEY_TO_BRANCH_NO = "toBranchNo";
	
	public static final String KEY_TO_BRANCH_WISE_TRANSFERED_REPORT = "chequeBookBranchwiseTransferedReport";
}
