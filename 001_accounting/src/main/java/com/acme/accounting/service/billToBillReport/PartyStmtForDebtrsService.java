/*
 * Declares the contract behind the PartyStmtForDebtrs report: it builds the input VM from a
 * request map, fetches statement rows and their count, fetches the last transaction rows for one
 * account code, and fills in totals and subtotals on a row list, with a variant for report output.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.PartyStmtForDebtrsInputVM;
import com.acme.accounting.data.model.PartyStmtForDebtrsOutputVM;

import java.util.List;
import java.util.Map;

public interface PartyStmtForDebtrsService  {

	public List<PartyStmtForDebtrsOutputVM> getPartyStmt(PartyStmtForDebtrsInputVM partyStmtForDebtrsInputVM, int groupFlagStatus, int taxCodeSelectionStatus, boolean isFromReport);	
	
	public long getRecordCount(PartyStmtForDebtrsInputVM partyStmtForDebtrsInputVM);
	
	public List<PartyStmtForDebtrsOutputVM> getLastTranOfPartyStmtForReport(int accountCode);
	
	public PartyStmtForDebtrsInputVM mapperForParamsToVm(Map<String, Object> extraRequestParams);

	public List<PartyStmtForDebtrsOutputVM> calculateTotalAndSubtotal(List<PartyStmtForDebtrsOutputVM> partyStmtForDebtrsOutputVMList);

	List<PartyStmtForDebtrsOutputVM> calculateTotalAndSubtotalForReport(List<PartyStmtForDebtrsOutputVM> partyStmtForDebtrsOutputVMList, String classNameVal);

}
