/*
 * Declares the operations for producing a set of CSV report files for a date range and a
 * compliance report id. These are per-section row queries that return lists of column maps,
 * writers that turn one section into a File inside a given directory, a helper that totals rows,
 * and a zip step that takes file names. The overall writer ties these together and returns a
 * String, and may fail with IOException or ParseException.
 */
package com.acme.accounting.service;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface GSTR2_ReportsService {

	/**
	 * Takes the names of files to bundle and the zip file name, and returns a String rather than a
	 * File.
	 */
	String generateZipFile(String[] fileNames, String zipFileName);

	/**
	 * Unlike the section writers below, which return a File, the overall writer takes no fileName
	 * and no branch code.
	 */
	String ReadAndWriteCSV(LocalDate fromDate, LocalDate toDate, String directory, long complianceReportId)
			throws IOException, ParseException;

	List<Map<String, Object>> getRecordsForB2BCSV(LocalDate fromDate, LocalDate toDate, int branchCode,
			long complianceReportId);

	List<Map<String, Object>> getRecordsForB2CCSV(LocalDate fromDate, LocalDate toDate, int branchCode,
			long complianceReportId);

	List<Map<String, Object>> getRecordsForCdnrCSV(LocalDate fromDate, LocalDate toDate, int branchCode,
			long complianceReportId);

	List<Map<String, Object>> getRecordsForCdnurCSV(LocalDate fromDate, LocalDate toDate, int branchCode,
			long complianceReportId);

	List<Map<String, Object>> getRecordsForNilRatedCSV(LocalDate fromDate, LocalDate toDate, int branchCode,
			long complianceReportId);

	/**
	 * Detail queries narrow a section by an extra key: nilRatedType here, and hsnCode in
	 * getRecordsForHSNDetail, where it sits between branchCode and complianceReportId.
	 */
	List<Map<String, Object>> getRecordsForNilRatedDetails(LocalDate fromDate, LocalDate toDate, String nilRatedType,
			int branchCode, long complianceReportId);

	List<Map<String, Object>> getRecordsForHSNCSV(LocalDate fromDate, LocalDate toDate, int branchCode,
			long complianceReportId);

	List<Map<String, Object>> getRecordsForHSNDetail(LocalDate fromDate, LocalDate toDate, int branchCode,
			int hsnCode, long complianceReportId);

	/**
	 * Unlike every other section query, the document query takes no branch code.
	 */
	List<Map<String, Object>> getRecordsForDOCCSV(LocalDate fromDate, LocalDate toDate, long complianceReportId);

	File ReadAndWriteB2BCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName,
			long complianceReportId) throws IOException, ParseException;

	File ReadAndWriteB2CCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName,
			long complianceReportId) throws IOException, ParseException;

	File ReadAndWriteCdnrCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName,
			long complianceReportId) throws IOException, ParseException;
	
	File ReadAndWriteCdnurCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName,
			long complianceReportId) throws IOException, ParseException;

	File ReadAndWriteHSNCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName,
			long complianceReportId) throws IOException, ParseException;
	
	File ReadAndWriteDOCCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName,
			long complianceReportId) throws IOException, ParseException;

	File ReadAndWriteNilRatedCSV(LocalDate fromDate, LocalDate toDate, String directory, String fileName,
			long complianceReportId) throws IOException, ParseException;
	
	/**
	 * Reduces a list of row maps to a single map.
	 */
	Map<String, Object> getRecTotal(List<Map<String, Object>> list);

}
