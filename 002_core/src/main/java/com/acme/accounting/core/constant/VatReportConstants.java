/*
 * Holds string names for the VAT report variants, transaction-wise and date-wise summaries or
 * transaction detail, plus the tax type code key.
 */
package com.acme.accounting.core.constant;

public class VatReportConstants {
	
	public static final String TRANSACTIONWISE_SUMMARY = "transactionWiseSummary";
	public static final String DATEWISE_SUMMARY = "dateWiseSummary";
	public static final String TRANSACTION_DETAIL = "transactionDetail";
	public static final String TAX_TYPE = "taxtypeCode";
}
