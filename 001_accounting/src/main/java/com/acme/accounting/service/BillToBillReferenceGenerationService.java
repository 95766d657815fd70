/*
 * Declares bill-to-bill reference handling for accounts: building references from transactions,
 * listing pending and adjusted references, and adding or removing adjustments. It also declares
 * automatic reference generation and pending payment follow-up lists.
 */
package com.acme.accounting.service;

import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.data.model.RequestData;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface BillToBillReferenceGenerationService {
	/**
	 * Takes the transaction entities from which references are built and returns nothing.
	 */
	void buildReferences(List<AccountsTransactionEntity> transactions);

	List<Object[]> getIsCreateReferencesListForAccounts(List<Integer> accountCodes);

	/**
	 * The account code and a type string together select which pending references are listed.
	 */
	List<Map<String, Object>> getPendingBillToBillReferences(int accountCode, String type);

	List<Map<String, Object>> getAlreadyAdjustedReferences(long referenceId);

	List<Map<String, Object>> getAdjustmentAgainstReference(long referenceId);

	void addAdjustmentAgainstReference(RequestData requestData);

	void removeAdjustment(RequestData requestData);
	
	/**
	 * Follow-up lists take request data together with a list of company codes, or company codes
	 * with a location code.
	 */
	List<Map<String, Object>> getPendingPaymentFollowUpList(RequestData requestData , List<Long> companyCode);
	
	List<Map<String, Object>> getPendingPaymentFollowUpForVisitToday(List<Long> companyCodeList, int locationCode);
	
	List<Map<String, Object>> getPendingPaymentFollowUpForReceiptInfo(RequestData requestData);

	Map<String, Object> autoGenerateBillToBillReferences(RequestData requestData);

	List<Map<String, Object>> generateBillToBillForAccount(int accountCode, LocalDate fromDate);
	
	List<Map<String, Object>> getAdjustmentOfAccount(List<Integer> accountcode,LocalDate fromDate);

	/**
	 * Takes a reference id, the same key used by the adjustment lookups above.
	 */
	void removeReferenceAndAdjsutment(long referenceId);

	List<AccountsTransactionEntity> getAccountTransaction(int accountCode, List<Integer> filteredVouchers);

	List<Map<String, Object>> getPendPaidB2BAdjRptData(RequestData requestData);

}
