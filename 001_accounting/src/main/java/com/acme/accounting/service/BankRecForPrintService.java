/*
 * Declares one call that turns a map of bank reconciliation inputs into a filled JasperReports
 * print.
 */
package com.acme.accounting.service;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public interface BankRecForPrintService {
	
	public JasperPrint bankReconcilationForPrint(Map<String,Object> map) throws JRException;

}
