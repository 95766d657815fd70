/*
 * Declares one operation that fills a JasperReports print of a single account's ledger from a map
 * of filter values.
 */
package com.acme.accounting.service;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * AccountLedgerPrintService
 */

public interface AccountLedgerPrintService {

	JasperPrint ledgerOfAnAccountPrint(Map<String, Object> ledgeOfAnAccoutFilter) throws JRException;	
	
}
