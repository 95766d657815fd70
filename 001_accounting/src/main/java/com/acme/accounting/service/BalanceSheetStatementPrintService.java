/*
 * Declares the balance sheet print call, which turns the statement inputs into one or more filled
 * JasperReports prints.
 */
package com.acme.accounting.service;

import com.acme.accounting.service.model.InputsForBalanceSheetStatementVm;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public interface BalanceSheetStatementPrintService {
	
	   public List<JasperPrint> balanceSheetStatementPrint(InputsForBalanceSheetStatementVm inputs) throws JRException;

}
