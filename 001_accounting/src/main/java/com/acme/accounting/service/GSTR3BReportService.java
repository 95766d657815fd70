/*
 * Declares report operations tied to one compliance report id: a row query per numbered section, a
 * CSV writer for a date range and directory, detail queries, and a zip step that also takes the
 * report id. Parameter order varies between methods, so callers must follow each signature.
 */
package com.acme.accounting.service;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface GSTR3BReportService {

	String generateZipFile(String[] fileNames, String zipFileName,
			long complianceReportId);

	String ReadAndWriteCSV(LocalDate fromDate, LocalDate toDate,
			String directory, long complianceReportId) throws IOException,
			ParseException;

	List<Map<String, Object>> getRecordsFor3BCSV(LocalDate fromDate,
			LocalDate toDate, long complianceReportId);

	/**
	 * Here complianceReportId comes before branchCode, and this query also needs
	 * ownCompanyStateCode.
	 */
	List<Map<String, Object>> getRecordsFor3_2BCSV(LocalDate fromDate,
			LocalDate toDate, long complianceReportId, int branchCode,
			int ownCompanyStateCode);

	List<Map<String, Object>> getRecordsFor4BCSV(LocalDate fromDate,
			LocalDate toDate, long complianceReportId, int branchCode);

	List<Map<String, Object>> getRecordsFor5BCSV(LocalDate fromDate,
			LocalDate toDate, long complianceReportId);

	List<Map<String, Object>> getRecordsFor5_1BCSV(LocalDate fromDate,
			LocalDate toDate, long complianceReportId);

	File ReadAndWrite3BCSV(LocalDate fromDate, LocalDate toDate,
			String directory, String fileName, long complianceReportId)
			throws IOException, ParseException;

	/**
	 * This detail query selects by an int type instead of by branch code.
	 */
	List<Map<String, Object>> getRecordsFor3BDetails(LocalDate fromDate,
			LocalDate toDate, long complianceReportId, int type);
	
	List<Map<String, Object>> getRecordsFor3B_5Details(LocalDate fromDate,
			LocalDate toDate,long complianceReportId,int branchCode);

}
