/*
 * Declares ledger queries: closing, due, opening and consolidated balances; ledger rows by day,
 * month, account or opposite account; pending bills and bill references; and deposited and issued
 * cheques. Most results are maps or lists of maps keyed by strings. Helpers for building
 * month-wise and day-wise ledger shapes and filter clauses are also declared here.
 */
package com.acme.accounting.service;

import com.acme.common.core.customenum.LedgerType;
import com.acme.common.data.model.Filter;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface LedgerService {


	Map<String, Object> getClosingBalance(Map<String, Object> defaultFilterMap);
	

	/**
	 * The typeOfLedger and the two flags select the ledger form, and filtersList carries the row
	 * filters.
	 */
	List<Map<String, Object>> getLedgerDetails(RequestData requestData, LedgerType typeOfLedger,
			List<Filter> filtersList, boolean dayWiseFlag, boolean accountWiseFlag);

	List<Map<String, Object>> getAccountDetails(int accountCode);
	
	BigDecimal getDueBalance(Map<String, Object> hMap);
	
	/**
	 * Unlike the balance methods below, this one takes company and tenant codes explicitly.
	 */
	int getAccountTransactionCount(int compCode,int tenantCode);
	
	
	List<Map<String, Object>> getVoucherMasterWiseSummary(RequestData requestData);

	List<Map<String, Object>> getPendingBillDetails(RequestData requestData);

	List<Map<String, Object>> getOppositeAccountDetails(RequestData requestData);
	
	List<Map<String, Object>> getBillToBillReferences(RequestData requestData);

	/**
	 * prepareLedger returns a map, while fillLedger takes the same opening balance, rows and
	 * filter map but returns nothing.
	 */
	Map<String, Object> prepareLedger(Map<String, Object> ledgerFilterMap, BigDecimal openingBalance,
			List<Map<String, Object>> results);

	void fillLedger(BigDecimal openingBalance, List<Map<String, Object>> results, Map<String, Object> ledgerFilterMap);

	String[] getMonthNames(LocalDate fromDate, LocalDate toDate);

	/**
	 * Takes a months array of the kind getMonthNames returns.
	 */
	Map<String, Object> getDefaultMonthWiseLedger(String[] months);

	/**
	 * Takes the date range along with a months array from getMonthNames.
	 */
	Map<String, Object> getDefaultDayWiseLedger(LocalDate fromDate, LocalDate toDate, String[] months);

	@SuppressWarnings("unchecked")
	Map<String, Object> getLedgerDetailsAsPerTransactionCount(RequestData requestData, boolean dayWise,
			boolean accountWise);

	/**
	 * Counts transactions for a company, tenant and date range under the given filters, and
	 * returns a long.
	 */
	long getTransactionCountFromDatabase(int compCode, int tenantCode, LocalDate fromDate, LocalDate toDate,
			List<Filter> filters);

	Map<String, Object> getTotalOfPassedMap(Map<String, Object> totalMap);

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> getDailyMonthlyLedgerDetails(RequestData requestData, LedgerType typeOfLedger);
	
	
	/**
	 * Builds a String clause from a filter list and a date.
	 */
	String getFilterClause(List<Filter> filterList,LocalDate date);
	
	/**
	 * @return balance
	 */
	BigDecimal getLedgerBalance(LocalDate fromDate, LocalDate toDate, int accountCode);
	
	/**
	 * @return balance
	 */
	BigDecimal getConsolidatedBalance( LocalDate nextDate,int accountCode);
	
	
	BigDecimal getOpeningBalance(int compCode,int tenantCode,LocalDate fromDate);
	

	List<Map<String, Object>> branchwiseBifurcationBal(int accountCode, LocalDate nextDate, LocalDate asOfDate);
	
	/**
	 * Takes a temporary table name and a bill-wise flag, and returns a String.
	 */
	String tmpTableForOppAccSummary(RequestData requestData,String tmpTableForOutstandingAccList,boolean billWise);
	
	List<String> getDocOwnCodeForOppAccSummary(RequestData requestData,String tmpTableForDOCNUMForUniqueness);
	
	/**
	 * Uses the same tmpTableForDOCNUMForUniqueness parameter as getDocOwnCodeForOppAccSummary,
	 * alongside the ledger rows passed in.
	 */
	@SuppressWarnings("unchecked")
	List<Map<String, Object>> getLedgerDetailsForOppositeAccount(RequestData requestData,
			List<Map<String, Object>> results,String tmpTableForDOCNUMForUniqueness);
	
	
	
	List<Map<String, Object>> getDepositedChequesDetails(int accountCode, LocalDate fromDate, LocalDate toDate,
			int compCode);

	/**
	 * Takes the same account, date range and company arguments as getDepositedChequesDetails.
	 */
	List<Map<String, Object>> getIssuedChequesDetails(int accountCode, LocalDate fromDate, LocalDate toDate, int compCode);


}
