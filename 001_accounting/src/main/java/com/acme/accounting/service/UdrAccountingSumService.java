/*
 * Declares per-day lookups for a report id, limited to a list of codes, that return summed fields
 * or voucher fields as row maps.
 */
package com.acme.accounting.service;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface UdrAccountingSumService {
	   
	 List<Map<String,Object>> getAccountsSumFieldsResultForDay(String reportId, LocalDate day, List<Long> codeList);
	   List<Map<String,Object>> getAccountsVoucherFieldsResultForDay(String reportId, LocalDate day, List<Long> codeList);
}
