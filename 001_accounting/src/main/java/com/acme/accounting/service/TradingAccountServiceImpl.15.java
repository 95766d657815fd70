package com.acme.accounting.service;

import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {
	
	@Autowired
	private TradingAccCrudOperService tradAccCrudOperService;
	
	/**
	 * Pairs receipt groups that issue to each other: A's row names B as issue group and B's row
	 * names A. Returns the opening issue adjustment rows built when reportId is 0. When reportId
	 * is positive, values are written through tradAccCrudOperService instead and nothing is added
	 * to the result.
	 */
	private List<Map<String, Object>> recValProForGrpsWhichAreAdjInEachOther(int reportId, List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList, List<Map<String, Object>> tradingAccountSettingsBrowse
			, List<Map<String, Object>> recRefList, InputsForTradingAccountGenerationVm inputs, List<Map<String, Object>> preIssueAdjInRecList
			, List<Map<String, Object>> openAlloy,List<Map<String, Object>> avgRateListForPreRecValuation) {
		
		List<Map<String, Object>> openingIssAdjList = new ArrayList<Map<String, Object>>();
		List<Integer> recGroupCodeList = new ArrayList<Integer>();
		for(Map<String, Object> map : recRefList) {
			if(map.containsKey("recGroupCode")) {
				// The cast unboxes an Integer. A null or non-Integer value here throws. Rows
				// without the key are skipped, but the pairing loops below read "recGroupCode"
				// from every row without checking.
				recGroupCodeList.add((int)map.get("recGroupCode"));
			}
		}
		// The HashSet drops duplicate group codes, so each receipt group is walked once. The order
		// of the resulting list is not defined.
		List<Integer> newRecGroupCodeList = new ArrayList<>(new HashSet<>(recGroupCodeList));
		// locate the groups which are adjacent with each other
		List<Map<String, Object>> grpAdjInEachOtherList = new ArrayList<Map<String, Object>>();
		for(int recGroupCode : newRecGroupCodeList) {
			for(Map<String, Object> map : recRefList) {
				if(recGroupCode == (int)map.get("recGroupCode")) {
					int issGrpCode1 = (int) map.get("issueGroupCode");
					// An issue group code of 0 or less means the row has no issue group, so it
					// cannot form a pair.
					if(issGrpCode1 > 0) {
						for(Map<String, Object> map1 : recRefList) {
							if(issGrpCode1 == (int)map1.get("recGroupCode")) {
								int issGrpCode2 = (int)map1.get("issueGroupCode");
								// The match holds only when the two groups name each other. A row
								// issuing to a third group is not a pair.
								if(recGroupCode == issGrpCode2) {
									Map<String, Object> t1 = new HashMap<String,Object>();
									t1.put("itemAccGrpCode", recGroupCode);
									t1.put("oppItemAccGrpCode", issGrpCode1);
									Map<String, Object> t2 = new HashMap<String,Object>();
									t2.put("itemAccGrpCode", issGrpCode1);
									t2.put("oppItemAccGrpCode", recGroupCode);
									// Both directions are stored, so the next loop handles each
									// side of a pair. A pair found from both groups is added
									// twice, so each direction can appear more than once.
									grpAdjInEachOtherList.add(t1);
									grpAdjInEachOtherList.add(t2);
								}
							}
						}
					}
				}
			}
		}
		// value the other receipts of the groups that are adjacent to each other
		for(Map<String, Object> map : grpAdjInEachOtherList) {
			// Only the first settings row whose related group matches is used. If none matches,
			// recTradGrpCode stays 0.
			Map<String, Object> settingMap =tradingAccountSettingsBrowse.stream()
	                .filter( m -> ((int) m.get("relatedItemAccGroupCode")) ==((int) map.get("itemAccGrpCode")))
	                .findFirst()
	                .orElse(null);
			int recTradGrpCode = 0;
	        boolean valDoneFlag = false;
	        if(settingMap != null && settingMap.containsKey("tradingAccGroupCode")) {
	        	recTradGrpCode = (int)settingMap.get("tradingAccGroupCode");
	        }
	        // A positive reportId reads the flag from stored data. Otherwise the flag comes from
	        // the in-memory display list through getValDoneFlag, and stays false if that returns
	        // null.
	        if(reportId > 0) {
	        	valDoneFlag = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, recTradGrpCode);
	        }else {
	        	Map<String,Object> groupInfo = getValDoneFlag(tradingAcDisplayViewModelList, recTradGrpCode, settingMap);
	        	if(groupInfo != null) {
	        		valDoneFlag = (boolean)groupInfo.get("valDoneFlagOfRecGrp");
	        	}
	        }
	        // Other receipts of a group are valued only while the group itself is not yet valued.
	        if(!valDoneFlag) {
	        	for(Map<String, Object> map1 : recRefList) {
		        	if(((int) map.get("itemAccGrpCode")) ==((int) map1.get("recGroupCode"))) {
			        	// Skips the receipt that goes to the paired group. That one is handled in
			        	// the pair valuation below, not here.
			        	if(((int) map.get("oppItemAccGrpCode")) != ((int) map1.get("issueGroupCode"))) {
			        		int issueTradGrpCode = 0;
					        boolean valDoneFlagOfIssGrp = false;
					        //get settings of issue group
					        Map<String, Object> settingMap1 =tradingAccountSettingsBrowse.stream()
					                .filter( m -> ((int) m.get("relatedItemAccGroupCode")) ==((int) map1.get("issueGroupCode")))
					                .findFirst()
					                .orElse(null);
					        if(settingMap1 != null && settingMap1.containsKey("tradingAccGroupCode")) {
					        	issueTradGrpCode = (int)settingMap1.get("tradingAccGroupCode");
					        }
					        if(reportId > 0) {
					        	// A receipt with no issue group has nothing to wait on. It is
					        	// treated as ready, with trading group 0.
					        	if(((int) map1.get("issueGroupCode")) > 0) {
					        		valDoneFlagOfIssGrp = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, issueTradGrpCode);
					        	}else {
					        		issueTradGrpCode = 0;
					        		valDoneFlagOfIssGrp = true;
					        	}
					        }else {
					        	if(((int) map1.get("issueGroupCode")) > 0) {
					        		Map<String,Object> groupInfo = getValDoneFlag(tradingAcDisplayViewModelList, issueTradGrpCode, settingMap1);
						        	if(groupInfo != null) {
						        		valDoneFlagOfIssGrp = (boolean)groupInfo.get("valDoneFlagOfRecGrp");
						        	}
						        }else {
						        	issueTradGrpCode = 0;
					        		valDoneFlagOfIssGrp = true;
						        }
					        }
					        // A receipt is valued only after its issue group has been valued, so
					        // it can take that group's rate.
					        if(valDoneFlagOfIssGrp) {
					        	if(reportId > 0) {
					        		doReceiptValution(map1, recRefList, (int)map1.get("issueGroupCode"), tradingAccountSettingsBrowse, reportId, issueTradGrpCode, inputs, null, preIssueAdjInRecList, null, (int)map.get("oppItemAccGrpCode"),avgRateListForPreRecValuation);
									}else {
										// The in-memory path passes openAlloy and collects the
										// returned rows. The stored path passes
										// preIssueAdjInRecList and the average rate list instead,
										// and ignores the return value.
										List<Map<String, Object>> openIssRefList = doReceiptValution(map1, recRefList, (int)map1.get("issueGroupCode"), tradingAccountSettingsBrowse, 0, issueTradGrpCode, inputs, tradingAcDisplayViewModelList, null, openAlloy, (int)map.get("oppItemAccGrpCode"),null);
										openingIssAdjList.addAll(openIssRefList);
									}
					        }
			        	}
		        	}
		        	
		        }
	        }
		}
		//start valuation of recGroupCode and issueGroupCode
		List<Integer> valDoneGroupCodeList = new ArrayList<Integer>();
		for(int recGroupCode : newRecGroupCodeList) {
			//check whether range which has rec group code and issue group code it is valuated
			boolean existsInList = valDoneGroupCodeList.contains(recGroupCode);
			if(!existsInList){
				for(Map<String, Object> map : recRefList) {
					if(recGroupCode == (int)map.get("recGroupCode")) {
						int issGrpCode1 = (int) map.get("issueGroupCode");
						if(issGrpCode1 > 0) {
							for(Map<String, Object> map1 : recRefList) {
								if(issGrpCode1 == (int)map1.get("recGroupCode")) {
									int issGrpCode2 = (int)map1.get("issueGroupCode");
									if(recGroupCode == issGrpCode2) {
										//do logic to know rec group qty is greater than issue group code
										BigDecimal recQty1 = new BigDecimal(map.get("recQty").toString());
										BigDecimal recQty2 = new BigDecimal(map1.get("recQty").toString());
										// The side with the larger receipt quantity is valued
										// first. Its partner then takes its rate. When the two
										// quantities are equal, neither branch runs and the pair
										// is left unvalued.
										if(recQty1.compareTo(recQty2) > 0) {
											int recTradGrpCode = 0;
											String takeAlloy = "NO";
											BigDecimal recAmtOfGrp = BigDecimal.ZERO;
											BigDecimal weight = BigDecimal.ZERO;
											BigDecimal rate = BigDecimal.ZERO;
											Map<String, Object> settingMap =tradingAccountSettingsBrowse.stream()
									                .filter( m -> ((int) m.get("relatedItemAccGroupCode")) ==((int) map.get("recGroupCode")))
									                .findFirst()
									                .orElse(null);
											if(settingMap != null) {
												// The cast throws if the matched settings row has no
												// "tradingAccGroupCode". The earlier loop checks for
												// this key; this one does not.
												recTradGrpCode = (int)settingMap.get("tradingAccGroupCode");
												takeAlloy = settingMap.get("takeAlloyInSmithIssue").toString();
											}
											BigDecimal qty = new BigDecimal(map.get("recQty").toString());
											if(reportId > 0) {
												rate = tradAccCrudOperService.getAvgRateOfGrp(reportId,recTradGrpCode);
												//multiple weight with avgRate
												recAmtOfGrp = qty.multiply(rate)
														.setScale(2,RoundingMode.HALF_EVEN);
												BigDecimal amount = tradAccCrudOperService.getAmtOfRec(reportId,recTradGrpCode);
												amount = amount.add(recAmtOfGrp).setScale(2, RoundingMode.HALF_EVEN);
												//update amount of above details in opening rec of trading tab
												tradAccCrudOperService.updateAmtOfRecInTable(reportId,recTradGrpCode,amount,true,true);
												//update avg rate as issue rate of smith issue
												tradAccCrudOperService.updateIssueAvgRateInTable(reportId,(int)map.get("recGroupCode"),(int)map.get("issueGroupCode"), rate);
												// The average rate is recalculated after the receipt
												// amount changes and before the partner is valued,
												// so the partner reads the updated rate.
												reCalAvgRate(inputs, BigDecimal.ZERO, tradingAccountSettingsBrowse, recTradGrpCode, reportId, true, preIssueAdjInRecList,avgRateListForPreRecValuation);
												//shift to issue sheet details if we have issue sheet and its qty to opening stock
												doReceiptValution(map1, recRefList, (int)map1.get("issueGroupCode"), tradingAccountSettingsBrowse, reportId, recTradGrpCode, inputs, null, preIssueAdjInRecList, null, (int)map.get("recGroupCode"),avgRateListForPreRecValuation);
												// Both groups are marked done only on the stored
												// path. The in-memory path below marks just the
												// trading group code.
												valDoneGroupCodeList.add((int)map1.get("recGroupCode"));
												valDoneGroupCodeList.add((int)map.get("recGroupCode"));
											}else {
												Map<String,Object> groupInfo;
												groupInfo = getValDoneFlag(tradingAcDisplayViewModelList, recTradGrpCode, settingMap);
												if(groupInfo != null) {
									        		weight = new BigDecimal(groupInfo.get("weight").toString());
									        		rate = new BigDecimal(groupInfo.get("avgRate").toString());
									        	}
												//find opening stock alloy for recGroupCode
												BigDecimal opnAlloyWt = BigDecimal.ZERO;
												// Opening alloy is added to the weight only when the
												// setting is "YES", ignoring case. If several alloy
												// rows match, the last one wins.
												if(takeAlloy.equalsIgnoreCase("YES")) {
													for(Map<String, Object> map2 : openAlloy) {
														if(((int) map2.get("accGroupCode")) == ((int) map.get("recGroupCode"))) {
															if(map2.get("opeAlloy") != null) {
																opnAlloyWt = new BigDecimal(map2.get("opeAlloy").toString());
															}
													    }
												    }
												}
												//take reference of rec sheet
												BigDecimal recQty = BigDecimal.ZERO; 
												// The weight uses the sum of all receipt rows of
												// this group, not only the row in the pair.
												for(Map<String, Object> map3 : recRefList) {
													if(((int) map.get("recGroupCode")) == ((int) map3.get("recGroupCode"))){
														recQty = recQty.add(new BigDecimal(map3.get("recQty").toString()));
													}
												}
												BigDecimal newWeight = weight.add(recQty).setScale(3,RoundingMode.HALF_EVEN);
												if(takeAlloy.equalsIgnoreCase("YES")) {
													newWeight = newWeight.add(opnAlloyWt).setScale(3,RoundingMode.HALF_EVEN);
												}
												TradingAcDisplayViewModel tradAcDisplayVM = new TradingAcDisplayViewModel();
												for(TradingAcDisplayViewModel map2 : tradingAcDisplayViewModelList) {
													// If no display row matches, a new empty view model
													// is used. Its getters must then give non-null
													// values, or the arithmetic below fails. If several
													// rows match, the last one wins.
													if(map2.getGroupCode() == recTradGrpCode) {
														tradAcDisplayVM = map2;
													}
												}
												//change avg rate of issue sheet to recGroupCode after adding qty and rate
												BigDecimal newAmt = tradAcDisplayVM.getTotalExpences().setScale(3,RoundingMode.HALF_EVEN).add(recAmtOfGrp)
														.setScale(2,RoundingMode.HALF_EVEN);
												// Throws ArithmeticException when newWeight is zero.
												// Example: 1000.00 / 12.500 = 80.00.
												rate = newAmt.divide(newWeight,2,RoundingMode.HALF_EVEN);
												
												BigDecimal oldTotalWt = BigDecimal.ZERO;
												// The old weight is recovered from total / old rate.
												// Example: 800.00 / 80.00 = 10.00. It is then
												// repriced at the new rate. With no old rate, the
												// total becomes 0.
												if(tradAcDisplayVM.getPurRateForOpe().compareTo(BigDecimal.ZERO) > 0) {
													oldTotalWt = tradAcDisplayVM.getTotal()
															.setScale(2,RoundingMode.HALF_EVEN)
															.divide(tradAcDisplayVM.getPurRateForOpe(),2,RoundingMode.HALF_EVEN);
												}
												tradAcDisplayVM.setTotal(oldTotalWt.multiply(rate).setScale(2,RoundingMode.HALF_EVEN));
												tradAcDisplayVM.setTotalExpences(tradAcDisplayVM.getTotalExpences().setScale(3,RoundingMode.HALF_EVEN)
														.add(recAmtOfGrp)
														.setScale(2,RoundingMode.HALF_EVEN));
												tradAcDisplayVM.setOpenRecQty(recQty);
												tradAcDisplayVM.setPurRateForOpe(rate);
												Map<String, Object> openIssRefMap = new HashMap<String,Object>();
												openIssRefMap.put("recGrpCode", tradAcDisplayVM.getGroupCode());
												openIssRefMap.put("recQty", qty);
												// Both codes hold the trading group code, not the
												// receipt or issue group codes.
												openIssRefMap.put("issGrpCode", tradAcDisplayVM.getGroupCode());
												openingIssAdjList.add(openIssRefMap);
												valDoneGroupCodeList.add(tradAcDisplayVM.getGroupCode());
											}
											// Only this branch has continue. The smaller-quantity
											// branch falls through to the end of the loop instead.
											continue;
										}else if(recQty1.compareTo(recQty2) < 0) {
											int recTradGrpCode = 0;
											String takeAlloy = "NO";
											BigDecimal recAmtOfGrp = BigDecimal.ZERO;
											BigDecimal weight = BigDecimal.ZERO;
											BigDecimal rate = BigDecimal.ZERO;
											Map<String, Object> settingMap =tradingAccountSettingsBrowse.stream()
									                .filter( m -> ((int) m.get("relatedItemAccGroupCode")) ==((int) map1.get("recGroupCode")))
									                .findFirst()
									                .orElse(null);
											if(settingMap != null) {
												recTradGrpCode = (int)settingMap.get("tradingAccGroupCode");
												takeAlloy = settingMap.get("takeAlloyInSmithIssue").toString();
											}
											BigDecimal qty = new BigDecimal(map1.get("recQty").toString());
											//multiple weight with avgRate
											if(reportId > 0) {
												rate = tradAccCrudOperService.getAvgRateOfGrp(reportId,recTradGrpCode);
												recAmtOfGrp = qty.multiply(rate)
														.setScale(2,RoundingMode.HALF_EVEN);
												BigDecimal amount = tradAccCrudOperService.getAmtOfRec(reportId,recTradGrpCode);
												amount = amount.add(recAmtOfGrp).setScale(2, RoundingMode.HALF_EVEN);
												//update amount of above details in opening rec of trading tab
												tradAccCrudOperService.updateAmtOfRecInTable(reportId,recTradGrpCode,amount,true,true);
												//update avg rate as issue rate of smith issue
												tradAccCrudOperService.updateIssueAvgRateInTable(reportId,(int)map1.get("recGroupCode"),(int)map1.get("issueGroupCode"), rate);
												reCalAvgRate(inputs, BigDecimal.ZERO, tradingAccountSettingsBrowse, recTradGrpCode, reportId, true, preIssueAdjInRecList,avgRateListForPreRecValuation);
												//shift to issue sheet details if we have issue sheet and its qty to opening stock
												doReceiptValution(map, recRefList, (int)map.get("issueGroupCode"), tradingAccountSettingsBrowse, reportId, recTradGrpCode, inputs, null, preIssueAdjInRecList, null, (int)map1.get("recGroupCode"),avgRateListForPreRecValuation);
												valDoneGroupCodeList.add((int)map1.get("recGroupCode"));
												valDoneGroupCodeList.add((int)map.get("recGroupCode"));
											}else {
												Map<String,Object> groupInfo;
												groupInfo = getValDoneFlag(tradingAcDisplayViewModelList, recTradGrpCode, settingMap);
												if(groupInfo != null) {
									        		weight = new BigDecimal(groupInfo.get("weight").toString());
									        		rate = new BigDecimal(groupInfo.get("avgRate").toString());
									        	}
												//find opening stock alloy for recGroupCode
												BigDecimal opnAlloyWt = BigDecimal.ZERO;
												if(takeAlloy.equalsIgnoreCase("YES")) {
													for(Map<String, Object> map2 : openAlloy) {
														if(((int) map2.get("accGroupCode")) == ((int) map1.get("recGroupCode"))) {
															if(map2.get("opeAlloy") != null) {
																opnAlloyWt = new BigDecimal(map2.get("opeAlloy").toString());
															}
													    }
												    }
												}
												//take reference of rec sheet
												BigDecimal recQty = BigDecimal.ZERO; 
												for(Map<String, Object> map3 : recRefList) {
													if(((int) map1.get("recGroupCode")) == ((int) map3.get("recGroupCode"))){
														recQty = recQty.add(new BigDecimal(map3.get("recQty").toString()));
													}
												}
												BigDecimal newWeight = weight.add(recQty).setScale(3,RoundingMode.HALF_EVEN);
												if(takeAlloy.equalsIgnoreCase("YES")) {
													newWeight = newWeight.add(opnAlloyWt).setScale(3,RoundingMode.HALF_EVEN);
												}
												TradingAcDisplayViewModel tradAcDisplayVM = new TradingAcDisplayViewModel();
												for(TradingAcDisplayViewModel map2 : tradingAcDisplayViewModelList) {
													if(map2.getGroupCode() == recTradGrpCode) {
														tradAcDisplayVM = map2;
													}
												}
												// Unlike the larger-quantity branch, here the amount
												// is priced at the stored average rate before the
												// new rate is worked out.
												recAmtOfGrp  = qty.multiply(rate)
														.setScale(2,RoundingMode.HALF_EVEN);
												//change avg rate of issue sheet to recGroupCode after adding qty and rate
												BigDecimal newAmt = tradAcDisplayVM.getTotalExpences().setScale(3,RoundingMode.HALF_EVEN).add(recAmtOfGrp)
														.setScale(2,RoundingMode.HALF_EVEN);
												rate = newAmt.divide(newWeight,2,RoundingMode.HALF_EVEN);
												BigDecimal oldTotalWt = BigDecimal.ZERO;
												if(tradAcDisplayVM.getPurRateForOpe().compareTo(BigDecimal.ZERO) > 0) {
													oldTotalWt = tradAcDisplayVM.getTotal()
															.setScale(2,RoundingMode.HALF_EVEN)
															.divide(tradAcDisplayVM.getPurRateForOpe(),2,RoundingMode.HALF_EVEN);
												}
												tradAcDisplayVM.setTotal(oldTotalWt.multiply(rate).setScale(2,RoundingMode.HALF_EVEN));
												tradAcDisplayVM.setTotalExpences(tradAcDisplayVM.getTotalExpences().setScale(3,RoundingMode.HALF_EVEN)
														.add(recAmtOfGrp)
														.setScale(2,RoundingMode.HALF_EVEN));
												tradAcDisplayVM.setOpenRecQty(recQty);
												tradAcDisplayVM.setPurRateForOpe(rate);
												Map<String, Object> openIssRefMap = new HashMap<String,Object>();
												openIssRefMap.put("recGrpCode", tradAcDisplayVM.getGroupCode());
												openIssRefMap.put("recQty", qty);
												openIssRefMap.put("issGrpCode", tradAcDisplayVM.getGroupCode());
												openingIssAdjList.add(openIssRefMap);
												valDoneGroupCodeList.add(tradAcDisplayVM.getGroupCode());
											}
										}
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
	
}
