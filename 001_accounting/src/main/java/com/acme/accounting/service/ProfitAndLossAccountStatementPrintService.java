/*
 * Declares the profit and loss statement print, turning trading account generation inputs into a
 * list of Jasper prints.
 */
package com.acme.accounting.service;

import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;

import java.util.List;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

public interface ProfitAndLossAccountStatementPrintService {

	List<JasperPrint> profitAndLossAccountStatementPrint(InputsForTradingAccountGenerationVm input) throws JRException;

}
