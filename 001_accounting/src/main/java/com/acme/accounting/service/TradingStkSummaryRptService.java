/*
 * Declares the trading stock summary report service. It covers group and quantity-type lookups,
 * voucher, issue-receipt and inventory details read from RequestData, and report parameters.
 * getStkDetails combines group-wise transactions, manually entered opening stock, unique branches,
 * a branch and group code, an opening stock rate and voucher-type details into map rows. That
 * List<Map> result matches the input of getInwardOutwardTot.
 */
package com.acme.accounting.service;

import com.acme.accounting.service.model.TradingAcStockViewModel;
import com.acme.accounting.service.model.TradingGroupViewModel;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface TradingStkSummaryRptService {
	public List<Map<String, Object>> getVoucherTypeWiseDetails(RequestData requestData);

	List<TradingGroupViewModel> getGroupDetails();
	public List<Map<String,Object>> getQuantityType();
	List<Map<String, Object>> getIssueRecieptDetails(RequestData requestData);
	List<Map<String,Object>> getVoucherDetails(RequestData requestData);

	List<Map<String, Object>> getStkDetails(List<Map<String, Object>> groupWiseTransctions,
			List<TradingAcStockViewModel> manualEnterOpeStk, List<Map<String, Object>> uniqueBranch, int branchCode,
			int grpCode, BigDecimal openingStockRate, List<Map<String, Object>> vouTypeWiseVouDet);

	List<Map<String, Object>> getInwardOutwardTot(List<Map<String, Object>> stockDetails);

	Map<String, Object> getParametersForReport(RequestData requestData);
	public List<Map<String, Object>> getInvStockDetails(RequestData requestData);
}
