/*
 * Declares the operations of a group account balance report. A parameter map or RequestData goes
 * in, and the output comes back as lists of GrpAccountBalancesVM. Balances come back as
 * HashMap<Integer, BigDecimal>, and totals as String-keyed maps.
 */
package com.acme.accounting.service.billToBillReport;

import com.acme.accounting.data.model.GrpAccountBalancesVM;
import com.acme.accounting.data.model.InputFrGrpAccountBalancesVM;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AcBalancesFrGrpService {

	public List<GrpAccountBalancesVM> finalResult(List<GrpAccountBalancesVM> list);
	
	public List<GrpAccountBalancesVM> getAcGrpBalanceDetails(InputFrGrpAccountBalancesVM inputData, long accountCode, long accYear);

	/**
	 * Takes a list of Integer keys next to the input, and returns its balances in a map keyed by
	 * Integer.
	 */
	public HashMap<Integer, BigDecimal> getAcGrpLedgerBalance(InputFrGrpAccountBalancesVM inputData, List<Integer> listGrpPmt);
	
	public HashMap<Integer, BigDecimal> getAcGrpDueBalance(InputFrGrpAccountBalancesVM inputData);
	
	public InputFrGrpAccountBalancesVM mapperForParamsToVm(Map<String, Object> data);

	public Map<String, Object> calculateGrandTotal(List<GrpAccountBalancesVM> list);
	
	/**
	 * This method has no public modifier, but interface methods are public anyway, so it is as
	 * visible as the others.
	 */
	Map<String, Object> getReportDataToShow(RequestData requestData);
}
