package com.acme.accounting.service;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * @VATDetailsReportService: interface for get vl book detail result 
 *
 */

public interface VATDetailsReportService {
	
	/**
	 * Returns one map per document, with its per-tax-type rows listed under "taxDetails".
	 */
	public List<Map<String, Object>> getDocWiseVATDetailReport(LocalDate fromDate, LocalDate toDate,int voucherCode);

	public List<Map<String, Object>> getAccWiseVATDetailReport(LocalDate fromDate, LocalDate toDate);

	/**
	 * Column names are the tax type names of the latest report call.
	 */
	public List<String> getColList();

	public List<String> getAccColList();

	public List<Map<String, Object>> getOtherChargesVATDetailReport(LocalDate fromDate,LocalDate toDate, int vType);

}
