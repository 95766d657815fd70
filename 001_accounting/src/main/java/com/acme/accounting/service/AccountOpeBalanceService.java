/*
 * Declares the operations an opening-balance service must provide, with no behaviour of its own.
 * Several queries return rows as lists of String-keyed maps, selected by financial-year code and,
 * for some, by company, firm and balance-sheet group codes. The add and edit-or-delete check
 * return a boolean, changeOpeningBalanceReference returns a String, and addReferences takes a
 * reference list and a single reference map.
 */
package com.acme.accounting.service;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface AccountOpeBalanceService {

	List<Map<String, Object>> getAccountGroupTreeWithBalance(int finYearCode);

	List<Map<String, Object>> getAccountListOfSelectedBsGroupWithBillToBillRefSetting(int compCode, int firmCode,
			int finYearCode, int bsGroupCode, int mainParent);

	boolean addAccountOpenBalance(int reportNo, int finYearCode, BigDecimal amount, String actionType,
			List<Map<String, Object>> references);

	long getTotalNoOfAccount(int finYearCode);

	void addReferences(List<Map<String, Object>> references, Map<String, Object> reference);

	List<Map<String, Object>> getAccountReferences(int finYearCode, long compCode, long firmCode);

	String changeOpeningBalanceReference(int accountCode, long referenceOwnCode, int crDr, BigDecimal amount,
			String actionType, LocalDate documentDate, LocalDate documentLrDate, String lrNo, int reportNo);

	boolean checkEditAndDeleteValidation(int reportNo, long finYearCode);

	List<Map<String, Object>> getOpeningBalanceOfOtherBranches(int finYearCode, int reportNo);

	List<Map<String, Object>> getListOfAccounts(int compCode, int firmCode, int finYearCode, int bsGroupCode);
}
