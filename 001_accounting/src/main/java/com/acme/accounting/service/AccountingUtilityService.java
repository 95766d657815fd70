/*
 * Declares a lookup of the accounting database connection URLs.
 */
package com.acme.accounting.service;

import java.util.Map;

public interface AccountingUtilityService {
	
	public Map<String, String> getAccountingDataBaseUrl();
	
}
