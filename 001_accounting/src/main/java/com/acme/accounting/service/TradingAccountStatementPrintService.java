/*
 * Declares one entry point building a filled JasperReports print from request parameters.
 */
package com.acme.accounting.service;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public interface TradingAccountStatementPrintService {
	public JasperPrint tradingAccountStatementReport(Map<String,Object> extraRequestParams) throws JRException;
}
