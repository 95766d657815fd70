/*
 * Declares the trial balance operations: running the report procedure under a report id, then
 * paging, counting, filtering and totalling the stored rows. It also declares per-account voucher
 * and branch breakdowns, the account group tree and removal of rows with no effect.
 */
package com.acme.accounting.service;

import com.acme.common.data.model.RequestData;

import java.util.List;
import java.util.Map;

public interface TrilBalanceService {

	Map<String, Object> getAndInsertTrialBalanceDetails(RequestData requestData, String reportID);

	List<Map<String, Object>> getTrialBalanceDetailsAccordingToPagination(RequestData requestData);

	List<Map<String, Object>> getselectedAccountsVocuherDetails(RequestData requestData);

	List<Map<String, Object>> getBranchwiseBifurcation(RequestData requestData);

	List<Map<String, Object>> getTreeOfAccountGroup(RequestData requestData);

	/**
	 * filterString is appended to the count query as it is, so it must start with a separator.
	 */
	long getRecordCount(String reportID, String filterString);

	Map<String, Object> getTotalOfAccount(RequestData requestData);

	List<Map<String, Object>> checkAndRemoveAccountHavingNoEffect(List<Map<String, Object>> result);

	Map<String, Object> getTraitBalTotalAfterFilter(String filterStr, String reportID);

}
