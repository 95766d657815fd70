/*
 * Declares the bank reconciliation operations: registering and updating reconciled accounts and
 * their last reconciled dates, computing reconciliation and closing balances, and daily summaries.
 * It also declares converting bank statement CSV files into output files and matching statement
 * rows against ledger rows for one account.
 */
package com.acme.accounting.service;

import com.acme.common.data.model.RequestData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface BankReconcilationService {

    boolean addAccountAsReconciled(RequestData requestData);

    void removeAccountFromReconciledAccountList(int accountCode);

    List<Map<String, Object>> getReconciledAccountList();

    void updateReconciledAccount(RequestData requestData);

    void updateLastReconciledDateAginstAccount(RequestData requestData);

    Map<String, Object> updateReconcilationDate(Long id, LocalDate reconcilationDate, boolean addReconciledDate);

    int validateEnterdDate(LocalDate date, Long accountCode, LocalDate fromDate, LocalDate toDate);

    /**
     * BankRecForPrintServiceImpl calls this with the report's to-date and treats the sign of the
     * result as debit (positive) or credit (negative).
     */
    BigDecimal getReconcilationBalance(LocalDate reconcilationDate, int accountCode);

    void updateReconcilationCompletionUpToGivenDate(RequestData requestData);

    List<Map<String, Object>> getDaywiseReconcilationSummary(RequestData requestData);

    BigDecimal getClosingBalanceAccordingToReconcilationDate(int accountCode, LocalDate lastReconcilationDate,boolean isLedger);

    long checkAccountHasTransactionBeforDate(int accountCode, LocalDate date);

    void markReconcilationCompleted(String enabledOrDisabled, int accountCode);

	/**
	 * Each ReadAndFormat method reads the first file, writes to the second, returns a File and
	 * lets IOException propagate.
	 */
	File ReadAndFormatShamraoBankCSV(File inputFile, File file)throws IOException;

    File ReadAndFormatCanaraCSV(File input,File output)throws IOException;

    File ReadAndFormatBOBCSV(File inputFile, File file)throws IOException;

    File ReadAndFormatAXISCSV(File inputFile, File file)throws IOException;

	File ReadAndFormatBOBCSVFile(File tempFile, File file)throws IOException;

	File ReadAndFormatHDFCCSVFile(File input, File outputFile)throws IOException;

	/**
	 * Statement rows arrive as Object-valued maps and ledger rows as String-valued maps, and the
	 * result is returned as a single map.
	 */
	Map<String, Object> getMatchingAndUnmatchingRecords(List<Map<String, Object>> lstFromBankStatement,
			List<Map<String, String>> lstFromLegerData, int accountCode);

	File dependingOfFileNameReadCustFile(File tempFile, File outputFile, int bankCode)throws IOException;

	boolean validateFileForSelectedAccount(int accountCode, File tempFile, int originalAccountCode) throws FileNotFoundException, IOException; 
	
		
}
