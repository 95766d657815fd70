/*
 * Declares day book report operations: document master codes for a date and branch, per-account
 * day book rows for a date with an option to include zero balances, and merging those rows by
 * company.
 */
package com.acme.accounting.service;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface DayBookReportService {

	List<Integer> getDocMasterCode(LocalDate fromDateLocal, int branchCode);

	List<Map<String, Object>> getDaybookDetails(LocalDate fromDate, int accountCode, boolean showZeroBalance);

	List<Map<String, Object>> getMergedDaybookDetails(List<Map<String, Object>> daybookDetails, LocalDate fromDate,
			int company);
}
