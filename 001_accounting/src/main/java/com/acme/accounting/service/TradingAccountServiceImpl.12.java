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
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {

	/**
	 * Adds SCM-derived rows to each group's income and expense lists and merges SCM opening
	 * quantities into the "Opening Stock" row. It changes the given view models in place and
	 * returns the same list.
	 */
	private List<TradingAcDisplayViewModel> addNewObjectsInListFromScm(List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList, InputsForTradingAccountGenerationVm inputs, List<Map<String, Object>> tradingAccountSettingsBrowse){
		List<Map<String, Object>> itemGrpWiseData =new ArrayList<>();
		List<Map<String, Object>> itemTypeWiseData =new ArrayList<>();
		Map<String, List<Map<String, Object>>> scmResult = this.getDataFromScm(inputs);
		// A null or empty SCM result leaves every group untouched.
		if (scmResult != null && !scmResult.isEmpty()){
			if (scmResult.containsKey("itemGrpWsieData"))
				itemGrpWiseData = scmResult.get("itemGrpWsieData");
			if (scmResult.containsKey("itemTypeWiseData"))
				itemTypeWiseData = scmResult.get("itemTypeWiseData");
			for (TradingAcDisplayViewModel tradingAccDisplayVM : tradingAcDisplayViewModelList) {
				// Without a setting for the group, wtType stays 0 and all flags stay "No". In that
				// case no opening branch below runs and no SCM rows are added.
				int wtType = 0;
				String takeMeltingLoss = "No";
				String takeAlloy = "No";
				String takeIssueRec = "No";
				Map<String, Object> scmData =new HashMap<>();// this is scm data
				Map<String, Object> settingMap = this.getSettingOfGrp(tradingAccDisplayVM.getGroupCode(), tradingAccountSettingsBrowse);
				if (settingMap != null && !settingMap.isEmpty()){
					if (settingMap.containsKey("qtyTypeCode"))
						wtType =  ((Integer) settingMap.get("qtyTypeCode")).intValue();
					if (settingMap.containsKey("takeMeltingLoss"))
						takeMeltingLoss = settingMap.get("takeMeltingLoss").toString();
					if (settingMap.containsKey("takeAlloyInSmithIssue"))
						takeAlloy = settingMap.get("takeAlloyInSmithIssue").toString();
					if (settingMap.containsKey("takeSubConIssueReceipt"))
						takeIssueRec = settingMap.get("takeSubConIssueReceipt").toString();

					// A related item type code above zero takes precedence. Otherwise the related
					// item account group code is used, with lookup mode 2 instead of 1.
					if (settingMap.containsKey("relatedItemtypeCode") || settingMap.containsKey("relatedItemAccGroupCode")){
						if (settingMap.get("relatedItemtypeCode") != null && ((Integer) settingMap.get("relatedItemtypeCode")).intValue() > 0) {
							scmData = this.getData(((Integer) settingMap.get("relatedItemtypeCode")).intValue(), itemTypeWiseData,1);
						}else {
							scmData = this.getData(((Integer) settingMap.get("relatedItemAccGroupCode")).intValue(), itemGrpWiseData,2);
						}
					}
				}
				if (scmData != null && !scmData.isEmpty()) {
					AccountBalancesViewModel wastageObj=new AccountBalancesViewModel();
					// For wastage and impurity loss, the same SCM value fills both gross and net.
					wastageObj = this.generateObject("Gold Smith WastageQty",wtType,BigDecimal.ZERO,new BigDecimal(scmData.get("wastageQty").toString()),new BigDecimal(scmData.get("wastageQty").toString()),new BigDecimal(scmData.get("wastageQtyFine").toString()),9);
					AccountBalancesViewModel impurityLossObj=new AccountBalancesViewModel();
					impurityLossObj = this.generateObject("Gold Smith CarretConversion",wtType,BigDecimal.ZERO,new BigDecimal(scmData.get("impurityLoss").toString()),new BigDecimal(scmData.get("impurityLoss").toString()),new BigDecimal(scmData.get("impurityLossFine").toString()),10);
					AccountBalancesViewModel gainLossObj=new AccountBalancesViewModel();
					gainLossObj = this.generateObject("Gold Smith RefiningGainLoss",wtType,BigDecimal.ZERO,new BigDecimal(scmData.get("gainLossGross").toString()),new BigDecimal(scmData.get("gainLossNet").toString()),new BigDecimal(scmData.get("gainLossFine").toString()),11);
					AccountBalancesViewModel issueObj=new AccountBalancesViewModel();
					issueObj = this.generateObject("Gold Smith Issue",wtType,new BigDecimal(scmData.get("issuePCS").toString()),new BigDecimal(scmData.get("issueGross").toString()),new BigDecimal(scmData.get("issueNet").toString()),new BigDecimal(scmData.get("issueFine").toString()),5);
					// Each row is inserted at size()-1, so the existing last row stays last. The
					// list must already hold at least one row, or the insert fails. The resulting
					// order is: issue, wastage, impurity loss, gain/loss, then the original last
					// row.
					if(tradingAccDisplayVM.getIncomeList() != null) {
						if (takeIssueRec.equalsIgnoreCase("YES") && issueObj != null)
							tradingAccDisplayVM.getIncomeList().add(tradingAccDisplayVM.getIncomeList().size()-1, issueObj);//add Issue
						if (takeMeltingLoss.equalsIgnoreCase("YES")) {
							if (wastageObj != null)
								tradingAccDisplayVM.getIncomeList().add(tradingAccDisplayVM.getIncomeList().size()-1, wastageObj);//Add wastage qty
							if (impurityLossObj != null)
								tradingAccDisplayVM.getIncomeList().add(tradingAccDisplayVM.getIncomeList().size()-1, impurityLossObj);//Add impurity loss qty
							if (gainLossObj != null)
								tradingAccDisplayVM.getIncomeList().add(tradingAccDisplayVM.getIncomeList().size()-1, gainLossObj);//Add gain / loss qty
						}
					}
				}
				// scmData stays the same for the whole group, so it is reused for every "Opening
				// Stock" row found in the expenses.
				if (tradingAccDisplayVM.getExpensesList() != null && !tradingAccDisplayVM.getExpensesList().isEmpty()) {
					for(AccountBalancesViewModel accBalVM : tradingAccDisplayVM.getExpensesList()) {
						if (accBalVM.getAccountName().equalsIgnoreCase("Opening Stock")) {
							//need to set opening stock here
							if (scmData != null && !scmData.isEmpty()) {
								BigDecimal scmOpePcs = BigDecimal.ZERO;
								BigDecimal scmOpeGross = BigDecimal.ZERO;
								BigDecimal scmOpeNet = BigDecimal.ZERO;
								BigDecimal scmOpeFine = BigDecimal.ZERO;
								BigDecimal meltingLossOpeGr = BigDecimal.ZERO;
								BigDecimal meltingLossOpeNet = BigDecimal.ZERO;
								BigDecimal meltingLossOpeFine = BigDecimal.ZERO;
								// Opening alloy counts only when takeAlloy is "YES". Otherwise it
								// is zero, both in the added quantity and in the preQty totals.
								BigDecimal openingAlloy = ((scmData.containsKey("opeAlloy") && (scmData.get("opeAlloy") != null)) && takeAlloy.equalsIgnoreCase("YES")) ? new BigDecimal(scmData.get("opeAlloy").toString()):BigDecimal.ZERO;
								
								// With a flag off, its opening values stay zero, so they add
								// nothing below.
								if (takeIssueRec.equalsIgnoreCase("YES")) {
									scmOpePcs = new BigDecimal(scmData.get("opeIssueRecPcs").toString());
									scmOpeGross = new BigDecimal(scmData.get("opeIssueRecGross").toString());
									scmOpeNet = new BigDecimal(scmData.get("opeIssueRecNet").toString());
									scmOpeFine = new BigDecimal(scmData.get("opeIssueRecFine").toString());
								}
								if (takeMeltingLoss.equalsIgnoreCase("YES")) { //melting loss
									meltingLossOpeGr = new BigDecimal(scmData.get("opeMeltingLossFineGross").toString());
									meltingLossOpeNet = new BigDecimal(scmData.get("opeMeltingLossNet").toString());
									meltingLossOpeFine = new BigDecimal(scmData.get("opeMeltingLossFine").toString());
								}
								
								// wtType selects the quantity column: 1 is pieces, 2 is gross, 3
								// is net, 4 is fine. Any other value leaves the opening row
								// unchanged. Only the pieces branch ignores melting loss and adds
								// no alloy to the quantity.
								if (wtType == 1) {
									BigDecimal amount = accBalVM.getAmount();
									BigDecimal qty1 = accBalVM.getQty1();//Qty 1 is pcs
									BigDecimal tempQty = accBalVM.getQty1();
									BigDecimal oldRate = BigDecimal.ZERO;
									if (amount != null && qty1 != null && qty1.compareTo(BigDecimal.ZERO) > 0) {
										// The rate is taken before the quantity changes and is
										// rounded to 2 places, half-even. Example: amount 1000 and
										// qty 3 give a rate of 333.33. If qty becomes 5, the
										// amount becomes 1666.65, not 1666.67.
										oldRate = amount.divide(qty1, 2, RoundingMode.HALF_EVEN);
									}
									if (qty1 != null && scmOpePcs != null) {
										qty1 = qty1.add(scmOpePcs);
										accBalVM.setQty1(qty1);
									}
									if (tradingAccDisplayVM.getPcsTotal() != null && scmOpePcs != null) {
										tradingAccDisplayVM.setPcsTotal(tradingAccDisplayVM.getPcsTotal().add(scmOpePcs));
									}
									// The amount is rescaled only when the quantity actually
									// changed and stays above zero. Otherwise the stored amount is
									// kept as is.
									if (qty1.compareTo(BigDecimal.ZERO) > 0 && oldRate != null && qty1 != null) {
										if (tempQty.compareTo(qty1) != 0)
											accBalVM.setAmount(oldRate.multiply(qty1));
									}
									// Alloy goes into preQty, scaled to 3 places, not into the
									// current quantity of the pieces row.
									if (takeAlloy.equalsIgnoreCase("YES"))//alloy
										accBalVM.setPreQty1(accBalVM.getPreQty1().add(openingAlloy).setScale(3,RoundingMode.HALF_EVEN));//alloy
									
								}else if (wtType == 2) {//if wt type is gross weight	
									BigDecimal amount = accBalVM.getAmount();
									BigDecimal qty2 = accBalVM.getQty2();
									BigDecimal tempQty = accBalVM.getQty2();
									BigDecimal oldRate = BigDecimal.ZERO;
									if (amount != null && qty2 != null && qty2.compareTo(BigDecimal.ZERO) > 0) {
										oldRate = amount.divide(qty2, 2, RoundingMode.HALF_EVEN);
									}
									
									// The quantity added to the opening is opening alloy plus SCM
									// gross. getNewQty combines it with melting loss, both for the
									// row and for the group's gross total, so the two stay in
									// step.
									BigDecimal addQtyInOpening = BigDecimal.ZERO;
									if (openingAlloy != null && scmOpeGross != null)
										addQtyInOpening = openingAlloy.add(scmOpeGross);
									qty2 = this.getNewQty(qty2, meltingLossOpeGr, addQtyInOpening);
									accBalVM.setQty2(qty2);
									BigDecimal grWtTotal = BigDecimal.ZERO;
									grWtTotal = this.getNewQty(tradingAccDisplayVM.getGrWtTotal(), meltingLossOpeGr, addQtyInOpening);
									tradingAccDisplayVM.setGrWtTotal(grWtTotal);
									
									// As for pieces, the rate stays fixed and the amount follows
									// the new quantity only when it changed.
									if (qty2.compareTo(BigDecimal.ZERO) > 0 && oldRate != null && qty2 != null) {
										if (tempQty.compareTo(qty2) != 0)
											accBalVM.setAmount(oldRate.multiply(qty2));
									}
									if (takeAlloy.equalsIgnoreCase("YES"))//alloy
										accBalVM.setPreQty2(accBalVM.getPreQty2().add(openingAlloy).setScale(3,RoundingMode.HALF_EVEN));
									
								}else if (wtType == 3) {// if wt type is net weight
									BigDecimal amount = accBalVM.getAmount();
									BigDecimal qty3 = accBalVM.getQty3();
									BigDecimal tempQty = accBalVM.getQty3();
									BigDecimal oldRate = BigDecimal.ZERO;
									if (amount != null && qty3 != null && qty3.compareTo(BigDecimal.ZERO) > 0) {
										oldRate = amount.divide(qty3, 2, RoundingMode.HALF_EVEN);
									}
									
									// Same as the gross branch, using net values and the group's
									// net total.
									BigDecimal addQtyInOpening = BigDecimal.ZERO;
									if (openingAlloy != null && scmOpeNet != null)
										addQtyInOpening = openingAlloy.add(scmOpeNet);
									qty3 = this.getNewQty(qty3, meltingLossOpeNet, addQtyInOpening);
									
									accBalVM.setQty3(qty3);
									BigDecimal netWtTotal = BigDecimal.ZERO;
									netWtTotal = this.getNewQty(tradingAccDisplayVM.getNetWtTotal(), meltingLossOpeNet, addQtyInOpening);
									tradingAccDisplayVM.setNetWtTotal(netWtTotal);
									if (qty3.compareTo(BigDecimal.ZERO) > 0 && oldRate != null && qty3 != null) {
										if (tempQty.compareTo(qty3) != 0)
											accBalVM.setAmount(oldRate.multiply(qty3));
									}
									if (takeAlloy.equalsIgnoreCase("YES"))//alloy
										accBalVM.setPreQty3(accBalVM.getPreQty3().add(openingAlloy).setScale(3,RoundingMode.HALF_EVEN));
								}else if (wtType == 4) {// if wt type is fine weight
									BigDecimal amount = accBalVM.getAmount();
									BigDecimal qty4 = accBalVM.getQty4();
									BigDecimal tempQty = accBalVM.getQty4();
									BigDecimal oldRate = BigDecimal.ZERO;
									if (amount != null && qty4 != null && qty4.compareTo(BigDecimal.ZERO) > 0) {
										oldRate = amount.divide(qty4, 2, RoundingMode.HALF_EVEN);
									}
									
									// Same as the gross branch, using fine values and the group's
									// fine total.
									BigDecimal addQtyInOpening = BigDecimal.ZERO;
									if (openingAlloy != null && scmOpeFine != null)
										addQtyInOpening = openingAlloy.add(scmOpeFine);
									qty4 = this.getNewQty(qty4, meltingLossOpeFine, addQtyInOpening);
									accBalVM.setQty4(qty4);
									BigDecimal fineWtTotal = BigDecimal.ZERO;
									fineWtTotal = this.getNewQty(tradingAccDisplayVM.getFineWtTotal(), meltingLossOpeFine, addQtyInOpening);
									tradingAccDisplayVM.setFineWtTotal(fineWtTotal);
									if (qty4.compareTo(BigDecimal.ZERO) > 0 && oldRate != null && qty4 != null) {
										if (tempQty.compareTo(qty4) != 0)
											accBalVM.setAmount(oldRate.multiply(qty4));
									}
									if (takeAlloy.equalsIgnoreCase("YES"))//alloy
										accBalVM.setPreQty4(accBalVM.getPreQty4().add(openingAlloy).setScale(3,RoundingMode.HALF_EVEN));
								}
								
							}//------------- closing if scm data is not empty
						}
					}
					// These rows are appended after the loop over expenses ends, so the list is
					// not changed while it is iterated. They are added only when the expenses list
					// was non-empty.
					if (scmData != null && !scmData.isEmpty()){
						AccountBalancesViewModel recObj=new AccountBalancesViewModel();
						recObj = this.generateObject("Gold Smith Rec",wtType,new BigDecimal(scmData.get("recPCS").toString()),new BigDecimal(scmData.get("recGross").toString()),new BigDecimal(scmData.get("recNet").toString()),new BigDecimal(scmData.get("recFine").toString()),4);
						AccountBalancesViewModel alloyObj=new AccountBalancesViewModel();
						// Only the net column carries the SCM alloy value. Pieces, gross and fine
						// are zero.
						alloyObj = this.generateObject("Alloy",wtType,BigDecimal.ZERO,BigDecimal.ZERO,new BigDecimal(scmData.get("alloy").toString()),BigDecimal.ZERO,8);
						if(tradingAccDisplayVM.getExpensesList() != null) {
							if (takeIssueRec.equalsIgnoreCase("YES") && recObj != null) {
								tradingAccDisplayVM.getExpensesList().add(recObj);
								// Marking a receipt present and valuation not done keeps this
								// group out of the third step of receiptValuationProcess. That
								// step handles only groups with no receipt and valuation already
								// done.
								tradingAccDisplayVM.setRecPresentFlag(true);//rec flag is true
								tradingAccDisplayVM.setValDoneFlag(false);
							}
							if (takeAlloy.equalsIgnoreCase("YES") && alloyObj != null)
								tradingAccDisplayVM.getExpensesList().add(alloyObj);
						}	
					}
				}
			}
		}
		return tradingAcDisplayViewModelList;
	}
	// end add all new object in the list
	
	
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	private List<Map<String, Object>> receiptValuationProcess(int reportId,
																List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList,
																List<Map<String, Object>> tradingAccountSettingsBrowse,
																List<Map<String, Object>> recRefList,
																InputsForTradingAccountGenerationVm inputs,
																List<Map<String, Object>> preIssueAdjInRecList,
																List<Map<String, Object>> openAlloy,
																List<Map<String, Object>> avgRateListForPreRecValuation) {
		// Collects opening issue adjustments from every step, in step order. The steps run in a
		// fixed order because each later step filters on flags that earlier steps set on the view
		// models. A null view model list or an empty recRefList gives an empty result.
		List<Map<String, Object>> openingIssAdjList = new ArrayList<>();
		if (tradingAcDisplayViewModelList != null) {
		// groups which has no reference
			if (recRefList != null && !recRefList.isEmpty()) {
				List<Map<String, Object>> openIssAdjList1 = updateValDoneFlagOfGrpsWithoutRef(reportId, tradingAcDisplayViewModelList, tradingAccountSettingsBrowse, recRefList, inputs,preIssueAdjInRecList,openAlloy,avgRateListForPreRecValuation);
				openingIssAdjList.addAll(openIssAdjList1);
			}
		// rec valuation process for group which has only one issue reference in recRefList
			if (recRefList != null && !recRefList.isEmpty()) {
				List<Map<String, Object>> openIssAdjList2 = recValOfGrpsWhichHasOnlyOneRef(reportId, tradingAcDisplayViewModelList, tradingAccountSettingsBrowse, recRefList, inputs,preIssueAdjInRecList,openAlloy,avgRateListForPreRecValuation);
				openingIssAdjList.addAll(openIssAdjList2);
			}
		// rec valuation process for groups without own receipt whose related item account group is used as issue reference in receipts
			if (recRefList != null && !recRefList.isEmpty()) {
				for (TradingAcDisplayViewModel tradAcDisplayVM : tradingAcDisplayViewModelList) {
					// Only groups without their own receipt and with valuation already done are
					// valued here. They are valued through receipts whose issue group equals their
					// related item account group.
					if (!tradAcDisplayVM.getRecPresentFlag() && tradAcDisplayVM.isValDoneFlag()) {
						Map<String, Object> settingMap = this.getSettingOfGrp(tradAcDisplayVM.getGroupCode(), tradingAccountSettingsBrowse);
						// A related item account group code of zero or below skips the group.
						if (settingMap != null && settingMap.containsKey("relatedItemAccGroupCode") && settingMap.get("relatedItemAccGroupCode") != null && ((Integer) settingMap.get("relatedItemAccGroupCode")).intValue() > 0) {
							int itemAccGrpCode = ((Integer) settingMap.get("relatedItemAccGroupCode")).intValue();
							List<Map<String, Object>> recItemAccGrpCodeList = new ArrayList<>();
							for (Map<String, Object> map : recRefList) {
								// Every recRefList entry must carry an Integer "issueGroupCode".
								if (itemAccGrpCode == ((Integer) map.get("issueGroupCode")).intValue()) {
									recItemAccGrpCodeList.add(map);
								}
							}
							for (Map<String, Object> map : recItemAccGrpCodeList) {
								// A positive reportId values the receipts and discards the
								// returned list, passing the average rate list. Otherwise the
								// opening issue references are collected, passing opening alloy
								// and the view model list instead.
								if (reportId > 0) {
									doReceiptValution(map, recRefList, itemAccGrpCode, tradingAccountSettingsBrowse, reportId, tradAcDisplayVM.getGroupCode(),inputs,null,preIssueAdjInRecList,null,0,avgRateListForPreRecValuation);
								}else {
									List<Map<String, Object>> openingIssRefList = doReceiptValution(map, recRefList, itemAccGrpCode, tradingAccountSettingsBrowse, reportId, tradAcDisplayVM.getGroupCode(),inputs,tradingAcDisplayViewModelList,null,openAlloy,0,null);
									openingIssAdjList.addAll(openingIssRefList);
								}
							}
						}
					}
				}
			}
		// rec valuation process for groups which has same item type code or item account group code code as used in recieve
			if (recRefList != null && !recRefList.isEmpty()) {
				List<Map<String, Object>> openIssAdjList3 = recValProForGrpsWhichHasSameIssRefAsRec(reportId, tradingAcDisplayViewModelList, tradingAccountSettingsBrowse, recRefList, inputs,preIssueAdjInRecList,openAlloy,avgRateListForPreRecValuation);
				openingIssAdjList.addAll(openIssAdjList3);
			}
		// rec valuation process for groups which has adjustment in each other
			if (recRefList != null && !recRefList.isEmpty()) {
				List<Map<String, Object>> openIssAdjList4 = recValProForGrpsWhichAreAdjInEachOther(reportId, tradingAcDisplayViewModelList, tradingAccountSettingsBrowse, recRefList, inputs,preIssueAdjInRecList,openAlloy,avgRateListForPreRecValuation);
				openingIssAdjList.addAll(openIssAdjList4);
			}
		}
		return openingIssAdjList;
	}
}
