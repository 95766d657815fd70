/*
 * Declares the persistence operations behind trading account generation, all keyed by an int
 * reportId and mostly narrowed to one group by ownCode. Group-wise display rows and receipt
 * reference lists are saved under a reportId and read back by it. Per-group values are then read
 * and rewritten in place: a valuation-done flag, average rates, receipt amounts, weights and
 * expense totals. Amounts and rates travel as BigDecimal, and loosely shaped results come back as
 * lists or maps of String to Object.
 */
package com.acme.accounting.service;

import com.acme.accounting.service.model.AccountBalancesViewModel;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface TradingAccCrudOperService {
	/**
	 * Takes the group-wise rows together with the generation inputs and the branch-wise stock
	 * maps, all stored under the one reportId that the other methods here use.
	 */
	public void saveTradingData(List<TradingAcDisplayViewModel> groupWiseTrList, InputsForTradingAccountGenerationVm inputVm,
			List<Map<String,Object>> branchWiseStock, int reportId);

	List<TradingAcDisplayViewModel> getTradingDataFromTableForDisplay(int reportId);
	
	void saveRecRefInTable(List<Map<String,Object>> opeRecRefList, List<Map<String,Object>> purRecRefList, int reportId);
	
	List<Map<String,Object>> getRecRefFromTable(int reportId);

	boolean getValDoneFlagOfGrp(int reportId, int ownCode);

	BigDecimal getAvgRateOfGrp(int reportId, int ownCode);

	/**
	 * The two boolean flags are passed through to the implementation; callers choose between
	 * total-cost and opening variants rather than calling separate methods.
	 */
	void updateAmtOfRecInTable(int reportId, int ownCode, BigDecimal totCosPcsValue, boolean isTotCosRep, boolean isOpening);

	void updateNewAvgRateInTable(int reportId, int ownCode, BigDecimal avgRate);
	
	BigDecimal getAmtOfRec(int reportId, int ownCode);

	void updateIncomeListAmtByNewAvgRate(int reportId, int ownCode ,BigDecimal avgRate);

	Map<String, Object> getPreRecWtAndAmt(int reportId, int ownCode);

	Map<String, Object> getExpAmtAndWtTotalOfGroup(int reportId, int ownCode);

	void updateIssueAvgRateInTable(int reportId, int ownCode, int historyCode, BigDecimal avgRate);

	List<Map<String,Object>> getAvgRateForPreRecValuation(int reportId);

	/**
	 * Unlike most methods here it takes no ownCode, so it cannot be narrowed to a single group.
	 */
	void deleteDataFromAllTablesOfGivenReportId(int reportId);

	List<Map<String,Object>> getRecValuationDetails(int reportId, int ownCode);

	void saveTradGroupAvgRateDetails(int reportId, List<TradingAcDisplayViewModel> groupWiseTrList);

	List<Map<String, Object>> getTradGroupAvgRateDetails(int reportId, int ownCode, int acCode);

	void saveTradingGroupAccountsDetails(int reportId, int groupCode, TradingAcDisplayViewModel groupWiseTrading, AccountBalancesViewModel singleStockDetails);

	void updateWtAndAmtOfOpeningOrClosingStk(boolean isOpening, int reportId, int groupCode, BigDecimal totalOfTrWt,
			BigDecimal totOpeningOrClosingStkAvgRate);
}
