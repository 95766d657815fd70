/*
 * Declares the CSV report operations for a date range and a compliance report id. There is one row
 * query per section returning a list of column maps, and one writer per section that produces a
 * File named by fileName in a directory. An overall CSV writer returns a String, and there is also
 * a zip step, a row-totalling helper, a report id getter and an Excel writer. The interface fixes
 * only the parameter shapes and checked exceptions; how the calls are chained is left to its
 * implementation.
 */
package com.acme.accounting.service;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface GST_RReportsCSVService {

	String generateZipFile(String[] fileNames, String zipFileName);

	/**
	 * The overall writer takes only a directory, while each section writer below takes both a
	 * directory and a fileName.
	 */
	String ReadAndWriteCSV(LocalDate fromDate, LocalDate toDate, String directory, long complianceReportId) throws IOException, ParseException;

	List<Map<String, Object>> getRecordsForB2BCSV(LocalDate fromDate, LocalDate toDate, int branchCode, long complianceReportId);
	
	List<Map<String, Object>> getRecordsForB2CLCSV(LocalDate fromDate, LocalDate toDate, int branchCode, long complianceReportId);
	
	List<Map<String, Object>> getRecordsForB2CSCSV(LocalDate fromDate, LocalDate toDate, int branchCode, long complianceReportId);
	
	List<Map<String, Object>> getRecordsForCdnrCSV(LocalDate fromDate, LocalDate toDate, int branchCode, long complianceReportId);
	
	List<Map<String, Object>> getRecordsForCdnurCSV(LocalDate fromDate, LocalDate toDate, int branchCode, long complianceReportId);

	List<Map<String, Object>> getRecordsForATCSV(LocalDate fromDate, LocalDate toDate, int branchCode, long complianceReportId);
	
	List<Map<String, Object>> getRecordsForATAdjCSV(LocalDate fromDate, LocalDate toDate, int branchCode, long complianceReportId);
	
	List<Map<String, Object>> getRecordsForHSNCSV(LocalDate fromDate, LocalDate toDate, int branchCode, long complianceReportId);

	/**
	 * Here complianceReportId comes before hsnCode, which is the reverse of the same-named method
	 * in GSTR2_ReportsService, so arguments must follow this order.
	 */
	List<Map<String, Object>> getRecordsForHSNDetail(LocalDate fromDate, LocalDate toDate, int branchCode,long complianceReportId, int hsnCode);

	/**
	 * The document query takes no branch code.
	 */
	List<Map<String, Object>> getRecordsForDOCCSV(LocalDate fromDate, LocalDate toDate,long complianceReportId);

	File ReadAndWriteB2BCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName, long complianceReportId) throws IOException, ParseException;

	File ReadAndWriteB2CLCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName, long complianceReportId) throws IOException, ParseException;
	
	File ReadAndWriteB2CSCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName, long complianceReportId) throws IOException, ParseException;

	File ReadAndWriteCdnrCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName, long complianceReportId) throws IOException, ParseException;

	File ReadAndWriteCdnurCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName, long complianceReportId) throws IOException, ParseException;

	File ReadAndWriteATCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName, long complianceReportId) throws IOException, ParseException;
	
	File ReadAndWriteATAdjCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName, long complianceReportId) throws IOException, ParseException;
	
	File ReadAndWriteHSNCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName, long complianceReportId) throws IOException, ParseException;

	File ReadAndWriteDOCCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName, long complianceReportId) throws IOException, ParseException;

	Map<String, Object> getRecTotal(List<Map<String, Object>> list);

	/**
	 * Takes no arguments and returns the report id as a long.
	 */
	long getreportID();

	/**
	 * Unlike the per-section CSV writers, which return a File, the Excel writer returns a String.
	 */
	String ReadAndWriteGSTR1Excel(LocalDate fromDate, LocalDate todate, String directory, String fileName, long complianceReportId) throws IOException, ParseException ;

}
