/*
 * Contract for the accounting error report: one method maps the given search inputs to a list of
 * document info entries.
 */
package com.acme.accounting.service;

import com.acme.accounting.service.model.AccountingErrorDocumentInfoVm;
import com.acme.accounting.service.model.InputsForAccountingErrorReportVm;

import java.util.List;

public interface AccountingEffectErrorReportService {
	
	List<AccountingErrorDocumentInfoVm> getAccountingErrorReport(InputsForAccountingErrorReportVm searchData);
}
