/*
 * Declares the main trading account service. It builds the trading account structure for a
 * reportId and reads stock balances, weight-wise ledgers and average-rate details. It updates
 * manual rates and the stock-in-hand account, and maintains trading settings from RequestData. The
 * step methods take and return matching types: getListOfTradingSubGroup yields the List<Integer>
 * that getPreTradingDetails accepts, and arrangGroupwiseTrading accepts the lists returned by
 * getPreTradingDetails and getManuallyEnteredWtOpe, so their results can feed one another. Many
 * report-style methods take a loose extraRequestParams map and return rows as lists of maps.
 */
package com.acme.accounting.service;

import com.acme.accounting.service.model.BalanceSheetGroupsClosingStock;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.accounting.service.model.TradingAcStockViewModel;
import com.acme.accounting.service.model.TradingAccountViewModel;
import com.acme.accounting.service.model.TradingGroupViewModel;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface TradingAccountService {
	public Map<String,Object> fillMainStructureOfTradingAccount(
			InputsForTradingAccountGenerationVm inputVm, int reportId, List<Map<String,Object>> groupAndItemIssueRate, List<Map<String,Object>> detailOfTradCretedAcc);

	BalanceSheetGroupsClosingStock getStockBalancesFromManualEnteredTables(Boolean isTradingGroup, LocalDate toDate, int branchCode, int ownCode);
	
	BigDecimal getTotalsOfBranchwiseStockBalances(List<BalanceSheetGroupsClosingStock> closingStockList) ;
	
	/**
	 * Takes a result map and returns a map, so callers should use the returned map rather than
	 * assume the argument was changed.
	 */
	Map<String,Object> updateClosingStock(BalanceSheetGroupsClosingStock closSt,Map<String,Object> resultList);
	List<TradingAccountViewModel> fillAccountwiseBalances(InputsForTradingAccountGenerationVm tradingAccountGenerationVm,List<Integer> tradingGroups,Boolean isClosing);
	
	public boolean updateStockInHandAccInBsGroup(int reportId,int branchCode);
	
	List<Map<String, Object>> dailyWeightWiseLedger(int ownCode,int branchCode,LocalDate fromDate,LocalDate toDate) ;
	List<Map<String, Object>> detailedWeightWiseLedger(int ownCode,int branchCode,LocalDate toDate);
	
	public boolean updateManualRate(int ownCode, int branchCode,BigDecimal rate,LocalDate toDate);
	
	public Map<String, Object> saveTraddingSettings(RequestData requestData);
	public List<Map<String, Object>> getTradingSettingBrowse();
	public void deleteTradingSetting(int ownCode);
	String updateTraddingSettings(RequestData requestData);

	void updateTradingAccShortNm(RequestData requestData);

	/**
	 * Dates here arrive as Strings, unlike the LocalDate parameters elsewhere in this interface.
	 */
	public List<Map<String,Object>> getMonthDatewiseTrading(Map<String, Object> extraRequestParams,boolean isCloseBal,String  user ,String beginDate) ;

	/**
	 * The user String comes before isCloseBal here, the reverse of getMonthDatewiseTrading, so
	 * positional arguments cannot be copied between the two calls.
	 */
	public List<Map<String,Object>> getDaywiseTrading(Map<String, Object> extraRequestParams,String user,boolean isCloseBal, String fromDate,String toDate);

	List<Map<String, Object>> getDetailsOfAvgRate(
			Map<String, Object> extraRequestParams, String comand, LocalDate toDate, boolean isCloseBal);

	/**
	 * Overloaded: this form reads from the request parameter map and returns loose map rows, while
	 * the form taking InputsForTradingAccountGenerationVm returns typed TradingAcStockViewModel
	 * rows.
	 */
	List<Map<String, Object>> getOpeningWtBalance(Map<String, Object> extraRequestParams, String command, boolean isReceipt) ;

	List<Map<String, Object>> getOpeningAmtBal(Map<String, Object> extraRequestParams, boolean isClosingBalance) ;

	List<TradingAcDisplayViewModel> getTradingAccountData(InputsForTradingAccountGenerationVm inputVm);
	List<Integer> getListOfTradingSubGroup(List<TradingGroupViewModel> tradingGroup);
	List<TradingAccountViewModel> getPreTradingDetails(InputsForTradingAccountGenerationVm inputVm, List<Integer> groupCode);
	List<TradingAcStockViewModel> getManuallyEnteredWtOpe(InputsForTradingAccountGenerationVm inputVm);
	List<TradingAcDisplayViewModel> arrangGroupwiseTrading(List<TradingAccountViewModel> preTrDet,
			List<TradingAcStockViewModel> manualEnterOpeStk, LocalDate closeDate2,
			List<Map<String, Object>> groupAndItemIssueRate, List<Map<String, Object>> detailOfTradCretedAcc);
	
	List<TradingAcStockViewModel> getOpeningWtBalance(InputsForTradingAccountGenerationVm inputVm);
	public List<Map<String, Object>> checkStkInHandAccAlreadySet(int reportId,int branchCode);
}
