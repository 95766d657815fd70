/*
 * Declares report queries with no behaviour of their own; each returns rows as a list of
 * String-keyed maps and takes two LocalDate values plus integer codes. The argument order differs
 * between methods, for example getaccountWiseSummaryReport takes documentLrDate before
 * additionalCount, so each call must follow its own signature.
 */
package com.acme.accounting.service;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface AccountWiseGSTSummaryReportService {
	
	List<Map<String, Object>> getaccountWiseVoucherTypecode16(LocalDate additionalCount, LocalDate documentLrDate,int roundOffCode, int reportNo);
	List<Map<String, Object>> getaccountWiseReportInwardOutWard(LocalDate additionalCount, LocalDate documentLrDate, int finYearCode, int compCode, int longFirmYearCode);
	List<Map<String, Object>> getaccountSummaryAdvanceSub(int compCode,LocalDate additionalCount, LocalDate documentLrDate);
	List<Map<String, Object>> getaccountSummaryReverse(int compCode,LocalDate additionalCount, LocalDate documentLrDate, int finYearCode);
	List<Map<String, Object>> getaccountWiseSummaryReport(int reportNo, LocalDate documentLrDate, LocalDate additionalCount, int longFirmYearCode);
	List<Map<String, Object>> getaccountadvance(int compCode, LocalDate additionalCount, LocalDate documentLrDate);
}
