package com.acme.accounting.service;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * Declares one report query over a date range, taking type, document, project and own-code filters
 * plus an offset.
 */
public interface ForDayEndReportService {

	Map<String, Object> getGenralPaymentAndGeneralCreditReceipt(LocalDate fromDate, LocalDate toDate, int transType,
			List<Integer> documentCodeList, int projectCode, List<Long> ownCodeList, int offSet);
}
