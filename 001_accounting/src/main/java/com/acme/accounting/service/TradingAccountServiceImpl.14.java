package com.acme.accounting.service;
import com.acme.accounting.service.model.AccountBalancesViewModel;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {
	
	@Autowired
	private TradingAccCrudOperService tradAccCrudOperService;
	
	/***** This will do the receipt valuation of the groups whose receipts use only one issue ref *******/
	private List<Map<String, Object>> recValOfGrpsWhichHasOnlyOneRef(int reportId,
			List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList,
			List<Map<String, Object>> tradingAccountSettingsBrowse, 
			List<Map<String, Object>> recRefList,
			InputsForTradingAccountGenerationVm inputs,
			List<Map<String, Object>> preIssueAdjInRecList,
			List<Map<String, Object>> openAlloy,
			List<Map<String, Object>> avgRateListForPreRecValuation) {
		int i = 0;
		boolean recGrpValDoneFlag = false;
		List<Map<String, Object>> openingIssAdjList = new ArrayList<>();
		for(TradingAcDisplayViewModel tradAcVM : tradingAcDisplayViewModelList) {
			i = 0;
			Map<String, Object> settingMap;
			//fetching the setting of the group from the list of the settings
			settingMap =  getSettingOfGrp(tradAcVM.getGroupCode(), tradingAccountSettingsBrowse);
			int itemAccGrpCode = 0;
			recGrpValDoneFlag = false;
			if(settingMap != null && settingMap.containsKey("relatedItemAccGroupCode") 
					&& settingMap.get("relatedItemAccGroupCode") != null
					&&(int) settingMap.get("relatedItemAccGroupCode") > 0) {
				itemAccGrpCode = (int) settingMap.get("relatedItemAccGroupCode");
			}
			if(itemAccGrpCode > 0) {
				//here calculating how many times this avg ref is used for the receipt
				for(Map<String, Object> map : recRefList) {
					// Only receipts whose issue ref is a different, positive group are counted.
					// Same-group refs are handled by the same-issue-ref valuation instead.
					if(itemAccGrpCode == (int) map.get("recGroupCode") && itemAccGrpCode != (int) map.get("issueGroupCode") 
							&& (int) map.get("issueGroupCode") > 0) {
						i = i + 1;
					}
				}
				//if used only once then this can be considered for the avg rate revaluation for the receipt
				if(i == 1) {
					for(Map<String, Object> map : recRefList) {
						// This loop does not exclude same-group refs, so it can act on a row whose
						// issue group equals the receipt group.
						if(itemAccGrpCode == (int) map.get("recGroupCode") && (int) map.get("issueGroupCode") > 0) {
							// check the val done flag of the group which is used in the pending rec
							if(reportId > 0) {
								recGrpValDoneFlag = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, 
										tradAcVM.getGroupCode());
							} else {
								Map<String, Object> groupInfo = 
										getValDoneFlag(tradingAcDisplayViewModelList, tradAcVM.getGroupCode(), settingMap);
								if(groupInfo != null) {
									recGrpValDoneFlag = (boolean) groupInfo.get("valDoneFlagOfRecGrp");
								}
							}
							// An already valued receipt group is skipped, so it is not revalued
							// twice.
							if(recGrpValDoneFlag == false) {
								//finding the settings of the issue grp
								final Map<String, Object> m = map;
								final List<Map<String, Object>> tempSettingsList = tradingAccountSettingsBrowse;  
								// The first setting whose related item group matches the issue
								// group wins. Every setting must carry a non-null
								// relatedItemAccGroupCode, or unboxing fails.
								Map<String, Object> issSettingMap =  (Map<String, Object>) tempSettingsList.stream().filter(
										e -> (int) e.get("relatedItemAccGroupCode") == (int) m.get("issueGroupCode")).findFirst().orElse(null);
								int issTradGrpCode = 0;
								if(issSettingMap != null) {
									issTradGrpCode = (int) issSettingMap.get("tradingAccGroupCode");
								}
								if(reportId > 0) {
									boolean valDoneFlag = false;
									// With no trading group for the issue group, the saved receipt
									// amount is set to zero and no revaluation happens.
									if(issTradGrpCode > 0) {
										valDoneFlag = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, issTradGrpCode);
									} else {
										// setting the received val in the receipt dtl table
										tradAccCrudOperService.updateAmtOfRecInTable(reportId, 
												tradAcVM.getGroupCode(), BigDecimal.ZERO, false, true);
									}
									// The receipt is revalued only after its issue group has
									// itself been valued, because it takes that group's rate.
									if(valDoneFlag) {
										// re valuation of the receipt
										doReceiptValution(map,
												recRefList,
												(int) map.get("issueGroupCode"),
												tradingAccountSettingsBrowse,
												reportId,
												issTradGrpCode,
												inputs,
												null,
												preIssueAdjInRecList, 
												null, 0, 
												avgRateListForPreRecValuation);
									}
								} else{
									boolean valDoneFlag = false;
									if(issTradGrpCode > 0) {
										Map<String, Object> groupInfo = 
												getValDoneFlag(tradingAcDisplayViewModelList, issTradGrpCode, issSettingMap);
										if(groupInfo != null) {
											valDoneFlag = (boolean) groupInfo.get("valDoneFlagOfRecGrp");
										}
									} else {
										// marking the group as valued
										tradAcVM.setValDoneFlag(true);
									}
									
									if(valDoneFlag) {
										// re valuation of the receipt
										List<Map<String, Object>> openingIssRefList = 
												doReceiptValution(map,
														recRefList,
														(int) map.get("issueGroupCode"),
														tradingAccountSettingsBrowse,
														reportId,
														issTradGrpCode,
														inputs,
														tradingAcDisplayViewModelList,
														null,
														openAlloy, 0, null);
										// Opening issue adjustments are gathered only for unsaved
										// reports; the saved branch discards the result.
										openingIssAdjList.addAll(openingIssRefList);
									}
								}
							}
						}
					}
				}
			}
		}
		return openingIssAdjList;
	}
	
	/***** This will do the revaluation of the group which has same issue and receipt ref *******/
	private List<Map<String, Object>> recValProForGrpsWhichHasSameIssRefAsRec(int reportId,
			List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList,
			List<Map<String, Object>> tradingAccountSettingsBrowse, 
			List<Map<String, Object>> recRefList,
			InputsForTradingAccountGenerationVm inputs,
			List<Map<String, Object>> preIssueAdjInRecList,
			List<Map<String, Object>> openAlloy,
			List<Map<String, Object>> avgRateListForPreRecValuation) {
		List<Map<String, Object>> openingIssAdjList = new ArrayList<>();
		for(TradingAcDisplayViewModel tradAcDisplayVM : tradingAcDisplayViewModelList) {
			//fetching the setting of the group from the list of the settings
			Map<String, Object> settingMap = getSettingOfGrp(tradAcDisplayVM.getGroupCode(), tradingAccountSettingsBrowse);
			String takeAlloy = "NO";
			if(settingMap != null) {
				if(settingMap.containsKey("takeAlloyInSmithIssue")) {
					takeAlloy = settingMap.get("takeAlloyInSmithIssue").toString();
				}
				if(settingMap.containsKey("relatedItemAccGroupCode") 
						&& settingMap.get("relatedItemAccGroupCode") != null
						&& (int) settingMap.get("relatedItemAccGroupCode") > 0) {
					int itemAccGrpCode = (int) settingMap.get("relatedItemAccGroupCode");
					BigDecimal recQty = BigDecimal.ZERO;
					//here summing the received qty of all the receipts of this group
					for(Map<String, Object> map : recRefList) {
						if(itemAccGrpCode == (int) map.get("recGroupCode")) {
							recQty = recQty.add(new BigDecimal(map.get("recQty").toString()));
						}
					}
					for(Map<String, Object> map : recRefList) {
						// Receipt refs that point back to their own group.
						if(itemAccGrpCode == (int) map.get("recGroupCode") && itemAccGrpCode == (int) map.get("issueGroupCode")) {
							BigDecimal qty =  new BigDecimal(map.get("recQty").toString());
							BigDecimal rate = BigDecimal.ZERO;
							BigDecimal weight = BigDecimal.ZERO;
							if(reportId > 0) {
								rate = tradAccCrudOperService.getAvgRateOfGrp(reportId, tradAcDisplayVM.getGroupCode());
							} else {
								Map<String, Object> groupInfo = 
										getValDoneFlag(tradingAcDisplayViewModelList, tradAcDisplayVM.getGroupCode(), settingMap);
								if(groupInfo != null) {
									weight = new BigDecimal( groupInfo.get("weight").toString());
									rate = new BigDecimal( groupInfo.get("avgRate").toString());
								}
							}
							BigDecimal recAmtOfGrp = BigDecimal.ZERO;
							// Receipt amount is quantity times group average rate, rounded to 2
							// places with banker's rounding. A zero result skips all further work
							// for this receipt.
							recAmtOfGrp = qty.multiply(rate).setScale(2, RoundingMode.HALF_EVEN);
							BigDecimal amount = BigDecimal.ZERO;
							if(recAmtOfGrp.compareTo(BigDecimal.ZERO) != 0) {
								if(reportId > 0) { // for saved report
									if(tradAcDisplayVM.getExpensesList() != null) {
										for(AccountBalancesViewModel map2 : tradAcDisplayVM.getExpensesList()) {
											// The match on the account name ignores case. Every
											// matching expense row adds recAmtOfGrp to the stored
											// amount once more.
											if(map2.getAccountName().equalsIgnoreCase("Gold Smith Rec")) {
												amount =  tradAccCrudOperService.getAmtOfRec(reportId, tradAcDisplayVM.getGroupCode());
												amount = amount.add(recAmtOfGrp);
												amount = amount.setScale(2, RoundingMode.HALF_EVEN);
												tradAccCrudOperService.updateAmtOfRecInTable(reportId, 
														tradAcDisplayVM.getGroupCode(), amount, true, false);
												// here updating the avg rate for the pending rec which is used as a ref
												tradAccCrudOperService.updateIssueAvgRateInTable(reportId, 
														itemAccGrpCode, itemAccGrpCode, rate);
											}
										}
										// re calculating the avg rate for the group which has same receipt ref
										reCalAvgRate(inputs,
												BigDecimal.ZERO,
												tradingAccountSettingsBrowse,
												tradAcDisplayVM.getGroupCode(),
												reportId, true, preIssueAdjInRecList, avgRateListForPreRecValuation);
									}
								} else {
									BigDecimal opnAlloyWt = BigDecimal.ZERO;
									// Opening alloy is added only when the group setting says YES.
									// If several rows match, the last one wins.
									if(takeAlloy.equalsIgnoreCase("YES")) {
										for(Map<String, Object> map1 : openAlloy) {
											if((int) map1.get("accGroupCode") == itemAccGrpCode 
													&& map1.get("opeAlloy")!= null) {
												opnAlloyWt = new BigDecimal(map1.get("opeAlloy").toString());
											}
										}
									}
									// Weight is rounded to 3 places, while amounts are rounded to
									// 2 places.
									BigDecimal newWeight = weight.add(recQty).setScale(3, RoundingMode.HALF_EVEN);
									if(takeAlloy.equalsIgnoreCase("YES")) {
										newWeight = newWeight.add(opnAlloyWt).setScale(3, RoundingMode.HALF_EVEN);
									}
									
									BigDecimal newAmt = tradAcDisplayVM.getTotalExpences()
                                            .setScale(3, RoundingMode.HALF_EVEN)
                                            .add(recAmtOfGrp)
                                            .setScale(2, RoundingMode.HALF_EVEN);
									// Worked example: newAmt 1000.00 over newWeight 12.500 gives a
									// rate of 80.00 at scale 2. A newWeight of zero throws
									// ArithmeticException, so weight plus received and alloy
									// quantity must be nonzero here.
									rate = newAmt.divide(newWeight, 2, RoundingMode.HALF_EVEN);
									BigDecimal oldTotalWt = BigDecimal.ZERO;
									if(tradAcDisplayVM.getPurRateForOpe().compareTo(BigDecimal.ZERO) > 0) {
										// The old total is turned back into a weight at the
										// previous rate and then repriced at the new rate. With a
										// previous rate of zero or below the weight stays zero, so
										// the total becomes zero.
										oldTotalWt = tradAcDisplayVM.getTotal().setScale(2, RoundingMode.HALF_EVEN)
											.divide(tradAcDisplayVM.getPurRateForOpe(), 2, RoundingMode.HALF_EVEN);
									}
									tradAcDisplayVM.setTotal(oldTotalWt.multiply(rate).setScale(2, RoundingMode.HALF_EVEN));
									
									// Expenses grow by the receipt amount, matching the newAmt
									// used for the rate above.
									tradAcDisplayVM.setTotalExpences(
												tradAcDisplayVM.getTotalExpences().setScale(3, RoundingMode.HALF_EVEN)
												.add(recAmtOfGrp).setScale(2, RoundingMode.HALF_EVEN));
									tradAcDisplayVM.setOpenRecQty(recQty);
									tradAcDisplayVM.setPurRateForOpe(rate);
									// Records that this group's receipt was settled against its
									// own issue ref, for later opening adjustments.
									Map<String, Object> openIssRefMap = new HashMap<>();
									openIssRefMap.put("recGrpCode", tradAcDisplayVM.getGroupCode());
									openIssRefMap.put("recQty", qty);
									openIssRefMap.put("issGrpCode", tradAcDisplayVM.getGroupCode());
									openingIssAdjList.add(openIssRefMap);
								}
							}
						}
					}
				}
			}
		}
		return openingIssAdjList;
	}
	

}
