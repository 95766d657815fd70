package com.acme.accounting.service;

import java.util.List;
import java.util.Map;

/**
 * Supplies balance data for account charts.
 */
public interface AccountsGraphDataService {
	/**
	 * Returns an account balance list.
	 * 
	 * @param accountName
	 * @param locationFlag
	 * @return List<Map<String, Object>>
	 */
	List<Map<String, Object>> getAccountWiseBalanceList(String accountName,
			boolean locationFlag);
}
