/*
 * Declares what a DrCr party statement service offers, in terms of InputForPartyStmtForDrCrVM and
 * OutputForPartyStmtForDrCrVM. It covers detail rows fetched with an offset, page size and flag,
 * their count, subtotal, grand total and report total rows, mapping request parameters to the
 * input model, and operations returning rows as maps.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.InputForPartyStmtForDrCrVM;
import com.acme.accounting.data.model.OutputForPartyStmtForDrCrVM;

import java.util.List;
import java.util.Map;

public interface PartyStmtForDrCrService {

	List<OutputForPartyStmtForDrCrVM> getPartyStmtForDrCrDetails(InputForPartyStmtForDrCrVM inputVM, int offset,
			int limitOfRecordsForOnePage, boolean flag);

	long getPartyStmtForDrCrDetailsForCount(InputForPartyStmtForDrCrVM inputForPartyStmtVM);

	List<OutputForPartyStmtForDrCrVM> calculateSubtotal(List<OutputForPartyStmtForDrCrVM> result);

	/**
	 * Unlike the other totals, the grand total comes back as a map, so callers read it by key.
	 */
	Map<String,Object> calculateGrandTotal(List<OutputForPartyStmtForDrCrVM> result);

	List<OutputForPartyStmtForDrCrVM> calculateTotalAndSubtotalForReport(List<OutputForPartyStmtForDrCrVM> result,
			String PrintLastRcpt);

	InputForPartyStmtForDrCrVM mapperForParamsToVm(Map<String, Object> extraRequestParams);

	List<OutputForPartyStmtForDrCrVM> getLastTranOfPartyStmtForReport(int accCode, int transTyp);

	List<Map<String, Object>> getActualData(InputForPartyStmtForDrCrVM inputForPartyStmtForDrCrVM, int offset);

	String insertRecordInTmpTableAndGet(InputForPartyStmtForDrCrVM inputForPartyStmtForDrCrVM);

	List<Map<String, Object>> getSubTotalOfAccTransaction(List<String> qList,
			InputForPartyStmtForDrCrVM inputForPartyStmtForDrCrVM);

}
