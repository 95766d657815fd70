/*
 * Declares one report operation that lists debtors by ledger balance from an input view model.
 */
package com.acme.accounting.service;

import com.acme.accounting.service.model.DebtorsListbyLedgerBalInputVm;

import java.util.List;
import java.util.Map;

public interface FinancialUtilityReport {

	List<Map<String, Object>> debtorsListbyLedgerBalance(DebtorsListbyLedgerBalInputVm debtorsListbyLedgerBalInputVm);

}
