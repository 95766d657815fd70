package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.AccountBalancesViewModel;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.service.tenant.TenantFirmsServiceImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@SuppressWarnings({ "unchecked", "unused" })
public class TradingAccountServiceImpl implements TradingAccountService {

	private AccountingDataRepository accountingDataRepository;
	
	private TenantFirmsServiceImpl tenantFirmsServiceImpl;
	
	@Autowired
	private TradingAccCrudOperService tradAccCrudOperService;

	// Recomputes a trading group's average rate as (expense amount plus valued earlier receipts)
	// divided by (expense quantity plus earlier receipt quantity minus recQty), then stores it
	// under reportId.
	private void reCalAvgRate(InputsForTradingAccountGenerationVm inputs, BigDecimal recQty,List<Map<String, Object>> tradingAccountSettingsBrowse,int tradGrpCode,int reportId,boolean reCalIncomeSideAmt,List<Map<String, Object>> preIssueAdjInRecList,List<Map<String, Object>> avgRateListForPreRecValuation) {
		Map<String, Object> settingMap = getSettingOfGrp(tradGrpCode, tradingAccountSettingsBrowse);
		int recItemAccGrpCode = 0;
		if (settingMap != null && settingMap.containsKey("relatedItemAccGroupCode") && settingMap.get("relatedItemAccGroupCode") != null && (int) settingMap.get("relatedItemAccGroupCode") > 0) {
			recItemAccGrpCode = (int) settingMap.get("relatedItemAccGroupCode");
		}
		BigDecimal newAvgRate = BigDecimal.ZERO;
		int weightType = 0;
		int stkInHandAccCode = 0;
		BigDecimal recPreQty = BigDecimal.ZERO;
		BigDecimal recPreAmt = BigDecimal.ZERO;
		// Sums the amount of earlier receipts into this group by valuing each one at the average
		// issue rate of its issuing item group. An entry adds nothing when no rate is found or the
		// rate is not positive.
		for (Map<String, Object> map : preIssueAdjInRecList) {
			if (tradGrpCode == (int)map.get("recGrpCode")) {
				Map<String, Object> issGrpSettingMap = getSettingOfGrp((int)map.get("issGrpCode"), tradingAccountSettingsBrowse);
				int issItemAccGrpCode = 0;
				if (issGrpSettingMap != null && issGrpSettingMap.containsKey("relatedItemAccGroupCode") && issGrpSettingMap.get("relatedItemAccGroupCode") != null && (int) issGrpSettingMap.get("relatedItemAccGroupCode") > 0) {
					issItemAccGrpCode = (int) issGrpSettingMap.get("relatedItemAccGroupCode");
				}
				BigDecimal avgRate = BigDecimal.ZERO;
				if(issItemAccGrpCode>0) {
					// When several rows match the same receipt and issue item group pair, the last
					// one wins, because each match overwrites avgRate.
					for(Map<String, Object> map2 : avgRateListForPreRecValuation) {
						if(recItemAccGrpCode == (int)map2.get("recGroupCode") && issItemAccGrpCode == (int)map2.get("issueGroupCode")) {
							avgRate = new BigDecimal(map2.get("issueAvgRate").toString());
						}
					}
				}
				if(avgRate.compareTo(BigDecimal.ZERO)>0) {
					// Each receipt amount is rounded to 2 places before it is added, so the total
					// is a sum of rounded amounts. Example: rate 12.345 times qty 3 gives 37.035,
					// stored as 37.04.
					BigDecimal amount = avgRate.multiply(new BigDecimal(map.get("recQty").toString())).setScale(2, RoundingMode.HALF_EVEN);
					recPreAmt = recPreAmt.add(amount).setScale(2, RoundingMode.HALF_EVEN);
				}
				
			}
		}
		
		
		// Without a setting, weight type and stock-in-hand account stay 0. The lookup map built
		// below uses these values but is never passed anywhere.
		if (settingMap != null) {
			weightType = (int)settingMap.get("qtyTypeCode");
			stkInHandAccCode = (int)settingMap.get("stkInHandAcCode");
		}

		Map<String, Object> map = new HashMap<>();
		map.put("wtType", weightType);
		map.put("locationCode", inputs.getLocationCode());
		map.put("stkInHandAccCode", stkInHandAccCode);
		
		Map<String, Object> expAmtAndWtTotal = tradAccCrudOperService.getExpAmtAndWtTotalOfGroup(reportId, tradGrpCode);
		BigDecimal totalQty = BigDecimal.ZERO;
		BigDecimal totalAmt = BigDecimal.ZERO;
		if(expAmtAndWtTotal!=null) {
			totalQty = new BigDecimal(expAmtAndWtTotal.get("wtTotal").toString()).setScale(3, RoundingMode.HALF_EVEN);
			totalAmt = new BigDecimal(expAmtAndWtTotal.get("amtTotal").toString()).setScale(2, RoundingMode.HALF_EVEN);
		}
		
		Map<String, Object> preRecWtAndAmtMap = tradAccCrudOperService.getPreRecWtAndAmt(reportId, tradGrpCode);
		if(preRecWtAndAmtMap!=null && preRecWtAndAmtMap.containsKey("weight")) {
			recPreQty = new BigDecimal(preRecWtAndAmtMap.get("weight").toString()).setScale(3, RoundingMode.HALF_EVEN);
		}
		
		totalQty = totalQty.add(recPreQty).setScale(3, RoundingMode.HALF_EVEN);
		totalAmt = totalAmt.add(recPreAmt).setScale(2, RoundingMode.HALF_EVEN);
		
		// Subtracting recQty can leave totalQty at zero or below; the guard below then keeps
		// newAvgRate at zero instead of dividing. Example: 10.000 weight for 5000.00 plus 2.000
		// pre-received, minus 4.000 received, gives 5000.00 / 8.000 = 625.00.
		totalQty = totalQty.subtract(recQty);
		if (totalQty.compareTo(BigDecimal.ZERO) > 0) {
			newAvgRate = totalAmt.divide(totalQty, 2, RoundingMode.HALF_EVEN);
		}

		// The new rate is always written, even when it is zero. Income amounts are recalculated
		// from it only when reCalIncomeSideAmt is set.
		tradAccCrudOperService.updateNewAvgRateInTable(reportId, tradGrpCode, newAvgRate);
		if(reCalIncomeSideAmt) {
			tradAccCrudOperService.updateIncomeListAmtByNewAvgRate(reportId, tradGrpCode,newAvgRate);
		}
	}
	
	// Returns the valuation-done flag, the opening quantity for the group's weight type (1 pieces,
	// 2 gross, 3 net, 4 fine) and the opening purchase rate. If several rows share the group code,
	// the last one wins. With no match it returns false, zero and zero.
	private Map<String, Object> getValDoneFlag(List<TradingAcDisplayViewModel> calculatedOpeningAmtWt, int tradGrpCode,Map<String, Object> groupSettingMap) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		boolean valDoneFlagOfRecGrp = false;
		BigDecimal wt = BigDecimal.ZERO;
		BigDecimal avgRate = BigDecimal.ZERO;
		for(TradingAcDisplayViewModel tradAcDisplayVM : calculatedOpeningAmtWt) {
			if(tradGrpCode == tradAcDisplayVM.getGroupCode()) {
				valDoneFlagOfRecGrp = tradAcDisplayVM.isValDoneFlag();
				int wtType = 0;
				// An empty or missing setting leaves wtType at 0, so the weight reported stays
				// zero.
				if(groupSettingMap!=null && groupSettingMap.size()>0) {
					wtType = Integer.parseInt(groupSettingMap.get("qtyTypeCode").toString());
				}
				if(wtType == 1) {
					wt = tradAcDisplayVM.getPcsTotal();
				}else if(wtType == 2) {
					wt = tradAcDisplayVM.getGrWtTotal();
				}else if(wtType == 3) {
					wt = tradAcDisplayVM.getNetWtTotal();
				}else if(wtType == 4) {
					wt = tradAcDisplayVM.getFineWtTotal();
				}
				
				avgRate = tradAcDisplayVM.getPurRateForOpe();
				
			}
		}
		resultMap.put("valDoneFlagOfRecGrp", valDoneFlagOfRecGrp);
		resultMap.put("weight", wt);
		resultMap.put("avgRate", avgRate);
		return resultMap;
	}
	
	// Returns the trading group already linked to this item account group for the current company
	// and tenant, or 0 when none exists or the code is not positive.
	public int checkItemAccGrpAlreadySetAgainstGrp(int itemAccGrpCode) {
		int tradGrpCode =0;
		if(itemAccGrpCode>0) {
			TenantIdentity tenantIdentity = accountingDataRepository.getTenantIdentity();
			String queryString = "SELECT COALESCE(tradingAccGroupCode,0) as tradGrpCode  FROM TradingAccountSettings "
					+ " Where relatedItemAccGroupCode=:relatedItemAccGroupCode AND compCode=:compCode  and tenantCode=:tenantCode ";
			Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setParameter("relatedItemAccGroupCode", itemAccGrpCode);
			hqlQuery.setMaxResults(1);
			Object obj = hqlQuery.uniqueResult();
			if (obj != null) {
				// The query runs a second time here; the first result was only used to check for
				// null.
				tradGrpCode = (int)hqlQuery.uniqueResult();
			}
		}
		return tradGrpCode;
	}
	
	@Override
	@SuppressWarnings("all")
	@Transactional(value = "transactionManagerForAccount", 
			propagation = Propagation.REQUIRED, 
			rollbackFor = Exception.class, readOnly = false)
	public List<TradingAcDisplayViewModel> getTradingAccountData(InputsForTradingAccountGenerationVm inputs) {
		List<TradingAcDisplayViewModel> tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
	    TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
	    TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
	    LocalDate companyFinancialYearFromDate = finantialYearStartDate.getFromDate();
	    Map<String, Object> resultMap = null;
	    if(inputs.getShowWtWiseTrad() == 1) {
	    	if(companyFinancialYearFromDate.isEqual(inputs.getFromDate())) {
	    		if(inputs.getLocationCode()>0) {
	    			int reportId = 0;
	    			int locationCode = inputs.getLocationCode();
	    			// The first pass covers all locations, so receipt valuation rates come from
	    			// company-wide averages. The location is restored before the location-specific
	    			// pass.
	    			inputs.setLocationCode(0);
	    			Map<String, Object> resultMap1 = fillMainStructureOfTradingAccount(inputs, 0, null, null);
	    			if(resultMap1 != null) {
	    				reportId = (int) resultMap1.get("reportId");
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap1.get("tradingAcDisplayViewModelList");
	    			}
	    			if(tradingAcDisplayVMList!=null && tradingAcDisplayVMList.size()>0) {
	    				// Rates from this pass are saved under the negative report id, which keeps
	    				// them separate from the rows that are deleted next.
	    				tradAccCrudOperService.saveTradGroupAvgRateDetails(-reportId, tradingAcDisplayVMList);
	    			}
	    			
	    			// The report id is reused by the next pass, so its earlier rows must be
	    			// cleared first.
	    			tradAccCrudOperService.deleteDataFromAllTablesOfGivenReportId(reportId);
	    			tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
	    			inputs.setLocationCode(locationCode);
	    			Map<String, Object> resultMap2 = fillMainStructureOfTradingAccount(inputs, reportId, null, null);
	    			if(resultMap2 != null) {
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap2.get("tradingAcDisplayViewModelList");
	    			}
	    		}else {
	    			Map<String, Object> resultMap1 = fillMainStructureOfTradingAccount(inputs, 0, null, null);
	    			if(resultMap1 != null) {
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap1.get("tradingAcDisplayViewModelList");
					}
	    		}
	    	}else {
	   			if(inputs.getLocationCode()>0) {
	   				int reportId = 0;
	    			LocalDate fromDate = inputs.getFromDate();
	    			int locationCode = inputs.getLocationCode();
	    			inputs.setLocationCode(0);
	    			// The first pass runs from the financial year start across all locations to
	    			// get company-wide rates for valuing earlier receipts.
	    			inputs.setFromDate(companyFinancialYearFromDate);
	    			List<Map<String, Object>> openingAvgRateList = new ArrayList<Map<String,Object>>();
	    			
	    			Map<String, Object> resultMap1 = fillMainStructureOfTradingAccount(inputs, reportId, null, null);
	    			if(resultMap1 != null) {
	    				reportId = (int) resultMap1.get("reportId");
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap1.get("tradingAcDisplayViewModelList");
	    			}
	    			if(tradingAcDisplayVMList!=null && tradingAcDisplayVMList.size()>0) {
	    				tradAccCrudOperService.saveTradGroupAvgRateDetails(-reportId, tradingAcDisplayVMList);
	    			}
	    			
	    			List<Map<String, Object>> avgRateListForPreRecValAllBranch = tradAccCrudOperService.getAvgRateForPreRecValuation(reportId);
	    			tradAccCrudOperService.deleteDataFromAllTablesOfGivenReportId(reportId);
	    			tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
	    			
	    			inputs.setFromDate(fromDate);
	    			Map<String, Object> resultMap2 = fillMainStructureOfTradingAccount(inputs, reportId, avgRateListForPreRecValAllBranch, null);
	    			if(resultMap2 != null) {
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap2.get("tradingAcDisplayViewModelList");
	    			}
	    			
	    			// Average rate of the opening stock per group, derived from the quantity matching the group's weight type
	    			if(tradingAcDisplayVMList!=null && !tradingAcDisplayVMList.isEmpty()) {
	    				for(TradingAcDisplayViewModel map : tradingAcDisplayVMList) {
	    					if(map.getExpensesList()!=null) {
	    						BigDecimal avgRate = BigDecimal.ZERO;
	    						for(AccountBalancesViewModel map1 : map.getExpensesList()) {
	    							if(map1.getAccountName().equalsIgnoreCase("Opening Stock")) {
	    								if(map.getWtType()==1) {
	    									if(map1.getQty1().compareTo(BigDecimal.ZERO)>0) {
	    										avgRate = map1.getAmount().divide(map1.getQty1(), 2, RoundingMode.HALF_EVEN);
	    									}
	    									
	    								}else if(map.getWtType()==2) {
	    									if(map1.getQty2().compareTo(BigDecimal.ZERO)>0) {
	    										avgRate = map1.getAmount().divide(map1.getQty2(), 2, RoundingMode.HALF_EVEN);
	    									}
	    								}else if(map.getWtType()==3) {
	    									if(map1.getQty3().compareTo(BigDecimal.ZERO)>0) {
	    										avgRate = map1.getAmount().divide(map1.getQty3(), 2, RoundingMode.HALF_EVEN);
	    									}
	    								}else if(map.getWtType()==4) {
	    									if(map1.getQty4().compareTo(BigDecimal.ZERO)>0) {
	    										avgRate = map1.getAmount().divide(map1.getQty4(), 2, RoundingMode.HALF_EVEN);
												}
	    								}
	    							}
	    						}
	    						Map<String, Object> tempMap = new HashMap<String, Object>();
	    						tempMap.put("groupCode", map.getGroupCode());
	    						tempMap.put("preAvgRate", avgRate);
	    						openingAvgRateList.add(tempMap);
	    					}
	    				}
	    			}
	    			
	    			tradAccCrudOperService.deleteDataFromAllTablesOfGivenReportId(reportId);
	    			tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
	    			// A year-start pass at this location produces location-level rates for valuing
	    			// earlier receipts. The final pass then uses those rates together with the
	    			// opening rates.
	    			inputs.setFromDate(companyFinancialYearFromDate);
	    			inputs.setLocationCode(locationCode);
	    			
	    			Map<String, Object> resultMap3 = fillMainStructureOfTradingAccount(inputs, reportId, null, null);
	    			if(resultMap3 != null) {
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap3.get("tradingAcDisplayViewModelList");
	    			}
	    			
	    			
	    			if(tradingAcDisplayVMList!=null && tradingAcDisplayVMList.size()>0) {
	    				tradAccCrudOperService.saveTradGroupAvgRateDetails(reportId, tradingAcDisplayVMList);
	    			}
	    			
	    			List<Map<String, Object>> avgRateListForPreRecValuation = tradAccCrudOperService.getAvgRateForPreRecValuation(reportId);
	    			
	    			tradAccCrudOperService.deleteDataFromAllTablesOfGivenReportId(reportId);
	    			tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
	    			
	    			inputs.setFromDate(fromDate);
	    			Map<String, Object> resultMap4 = fillMainStructureOfTradingAccount(inputs, reportId, avgRateListForPreRecValuation, openingAvgRateList);
	    			if(resultMap4 != null) {
	    				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap4.get("tradingAcDisplayViewModelList");
	    			}
				}else {
		    		int reportId = 0;
					LocalDate fromDate = inputs.getFromDate();
					// Even without a location filter, a year-start pass is needed so the requested
					// period can value receipts carried over from earlier in the year.
					inputs.setFromDate(companyFinancialYearFromDate);
					
					Map<String, Object> resultMap1 = fillMainStructureOfTradingAccount(inputs, 0, null, null);
					if(resultMap1 != null) {
						 reportId = (int) resultMap1.get("reportId");
						tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap1.get("tradingAcDisplayViewModelList");
					}
					if(tradingAcDisplayVMList!=null && tradingAcDisplayVMList.size()>0) {
						tradAccCrudOperService.saveTradGroupAvgRateDetails(reportId, tradingAcDisplayVMList);
					}
					
					List<Map<String, Object>> avgRateListForPreRecValuation = tradAccCrudOperService.getAvgRateForPreRecValuation(reportId);
					
					tradAccCrudOperService.deleteDataFromAllTablesOfGivenReportId(reportId);
					tradingAcDisplayVMList = new ArrayList<TradingAcDisplayViewModel>();
					inputs.setFromDate(fromDate);
					Map<String, Object> resultMap2 = fillMainStructureOfTradingAccount(inputs, reportId, avgRateListForPreRecValuation,null);
					
					if(resultMap2 != null) {
						tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap2.get("tradingAcDisplayViewModelList");
					}

				}
	    	}
	    }else {
	    	// Reports that are not weight-wise are built in a single pass with no rate carry-over.
	    	resultMap = fillMainStructureOfTradingAccount(inputs, 0, null, null);
			if(resultMap != null) {
				tradingAcDisplayVMList = (List<TradingAcDisplayViewModel>) resultMap.get("tradingAcDisplayViewModelList");
			}
	    }
	    return tradingAcDisplayVMList;
	}

	// Returns the first setting whose tradingAccGroupCode matches, or null when there is none.
	// Every setting row must carry that key as an int.
	private Map<String, Object> getSettingOfGrp(int tradGrpCode,List<Map<String, Object>> tradingAccountSettingsBrowse) {
		Map<String, Object> settingMap = tradingAccountSettingsBrowse.stream()
				.filter(m -> (int)m.get("tradingAccGroupCode") == (int) tradGrpCode)
				.findFirst().orElse(null);
		return settingMap;
	}

	// Values receipts whose issue group code is 0, meaning they are not linked to an item account
	// group. When reportId is positive, valuation writes into that report and nothing is
	// collected. Otherwise the opening issue adjustments are gathered and returned.
	private List<Map<String, Object>> updateValDoneFlagOfGrpsWithoutRef(int reportId, List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList,List<Map<String, Object>> tradingAccountSettingsBrowse,List<Map<String, Object>> recRefList,InputsForTradingAccountGenerationVm inputs,List<Map<String, Object>> preIssueAdjInRecList,List<Map<String, Object>> openAlloy,List<Map<String, Object>> avgRateListForPreRecValuation) {
		List<Map<String, Object>> openingIssAdjList = new ArrayList<Map<String,Object>>();
		List<Map<String, Object>> recItemAccGrpCodeList1 = new ArrayList<Map<String,Object>>();
		int itemAccGrpCode1 = 0;
		for(Map<String, Object> map : recRefList) {
			if(itemAccGrpCode1 == (int)map.get("issueGroupCode")) {
				recItemAccGrpCodeList1.add(map);
			}
		}
		
		for(Map<String, Object> map3 : recItemAccGrpCodeList1) {
			if(reportId>0) {
				doReceiptValution(map3, recRefList, itemAccGrpCode1, tradingAccountSettingsBrowse, reportId, 0, inputs, null,preIssueAdjInRecList,null,0,avgRateListForPreRecValuation);
			}else {
				List<Map<String, Object>> openingIssRefList = doReceiptValution(map3, recRefList, itemAccGrpCode1, tradingAccountSettingsBrowse, reportId, 0, inputs, tradingAcDisplayViewModelList,null,openAlloy,0,null);
				openingIssAdjList.addAll(openingIssRefList);
			}
		}
		return openingIssAdjList; 
	}

}
