/*
 * Holds the camelCase string names of report parameters: the from and to dates, location, entry
 * group code, account code and the account-wise choice.
 */
package com.acme.accounting.core.constant;

public class ReportConstants {
	
	public static final String FROM_DATE = "fromDate";
	public static final String TO_DATE = "toDate";
	public static final String LOCATION_CODE = "locationCode";
	public static final String ENTRY_GROUP_CODE = "entryGroupCode";
	public static final String ACCOUNT_WISE = "accountWise";
	public static final String ACCOUNT_CODE = "accountCode";
}
