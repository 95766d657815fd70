/*
 * Declares one call that builds VAT and excise summary rows from a request map and column names.
 */
package com.acme.accounting.service;

import com.acme.accounting.service.model.VatExciseSummaryVM;

import java.util.List;
import java.util.Map;

public interface VatSummaryReportService {

	List<VatExciseSummaryVM> generateVatExciseSummaryReport(final Map<String, Object> reportRequestMap , final List<String> columnNamesList);
}
