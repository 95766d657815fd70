/*
 * Declares branch-wise accounting balance queries over tables chosen by a table-name prefix, plus
 * building account group trees and group totals from row maps.
 */
package com.acme.accounting.service;

import com.acme.common.data.model.RequestData;

import java.util.List;
import java.util.Map;

public interface BranchwiseAccountingBalanceService {

	List<Map<String, Object>> getTreeOfAccountBSGroup(List<Map<String, Object>> list);

	List<Map<String, Object>> getBranchCodes(Map<String, Object> mapFilters, String tablePrefix);

	List<Map<String, Object>> getAccountingDetails(Map<String, Object> mapFilters, String tablePrefix,RequestData requestData);

	long getRecordCount(String tablePrefix);

	List<Map<String, Object>> getGroupTotal(List<Map<String, Object>> lst, List<Map<String, Object>> totals,
			List<Map<String, Object>> accountTotals);

	

}
