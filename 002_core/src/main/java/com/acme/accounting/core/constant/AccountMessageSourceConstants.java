/*
 * String keys for messages about cheques and cheque books, account reconciliation, financial-year
 * dates, CSV statement selection and ledger report printing. The values are lookup keys in snake
 * case, not display text; AccountsMessageSourceConstants holds more keys in the same style.
 */
package com.acme.accounting.core.constant;

public class AccountMessageSourceConstants {
	
	public static final String CAN_NOT_ADD_SUPPLIER_CANCEL_CASE="can_not_add_supplier_cancel_case";
	
	public static final String CHEQUE_HAS_TRANSACTION = "cheque_has_transaction";
	public static final String CHEQUES_ALREADY_EXIST = "cheques_already_exist";
	/**
	 * The constant name and value are spelled differently here and at
	 * CHEQUE_CONTAINS_USED_CHEQUES, whose value is cheque_book_contains_used_cheques, so search
	 * resources by the value.
	 */
	public static final String CAN_NOT_DETELE_CHEQUE_HAS_TRANNSACTION = "can_not_delete_cheque_has_transaction";
	public static final String CAN_NOT_CANCEL_HAS_TRANSACTION = "can_not_cancel_has_transaction";
	public static final String UNABLE_TO_TRANSFER_CHEQUES = "unable_to_transfer_cheques";
	public static final String CHEQUES_ALREADY_TRANSFERED_FROM_BRANCH = "cheques_already_transfered_from_branch";
	public static final String CHEQUES_NOT_EXIST = "cheques_not_exist";
	public static final String CHEQUES_CANCELLED = "cheques_cancelled";
	public static final String CHEQUE_CONTAINS_USED_CHEQUES = "cheque_book_contains_used_cheques";
	
	public static final String ACCOUNT_ALREADY_ADDED_AS_RECONCILED = "account_already_added_as_reconciled";
	public static final String RECONCILATION_DATE_IS_BEFORE_DOC_DATE = "reconcilation_date_is_before_docDate";
	/**
	 * The value splits within as with_in, so a bundle entry must use that exact spelling.
	 */
	public static final String DATE_WITHIN_FINANTIAL_YEAR = "date_with_in_finantial_year";
	public static final String LARGE_AMOUNT_OF_TRANSACTIONS = "large_amount_of_transaction";
	
	public static final String NOT_VALID_CSV_SELECTION = "not_valid_csv_selection";
	public static final String ACCOUNT_CODE_NOT_MATCHED_WITH_STMT = "account_code_not_matched_with_stmt";
	
	public static final String JDBC_URL_NOT_FOUND = "cannot_find_jdbc_url";
	public static final String RESTRICT_LEDGER_REPORT_PRINT = "restrict_ledger_report_print";
	public static final String NOT_FOUND="not_found";
}
