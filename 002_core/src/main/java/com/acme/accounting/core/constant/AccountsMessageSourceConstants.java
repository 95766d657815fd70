/*
 * Further message keys, held as string constants in a class with a private constructor so it is
 * never instantiated.
 */
package com.acme.accounting.core.constant;

public class AccountsMessageSourceConstants {
	private AccountsMessageSourceConstants(){}
	public static final String TEST_MSG = "test_msg";
	public static final String TAX_ACCOUNT_LIST_NOT_AVAILABLE = "tax_account_list_not_available";
	public static final String PARAMETER_NOT_RECEIVED = "parameter_not_received";
	/**
	 * The value has a capital R, so a lookup must match that case exactly.
	 */
	public static final String CHECK_REFERENCE = "check_Reference";
	public static final String DUPLICATE_CHEQUE_NO = "duplicate_chq_no";
	public static final String BILL_TO_BILL_REFERENCE = "bill_to_bill_reference";
	public static final String TDS_MESSAGE = "tds_message";
	
}
