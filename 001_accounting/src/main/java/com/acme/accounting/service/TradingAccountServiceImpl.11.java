package com.acme.accounting.service;

import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.CommonService;
import com.acme.common.web.model.ResponseViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {

	@Autowired
	private RestTemplate padmRestTemplate;

	@Autowired
	private TradingAccCrudOperService tradAccCrudOperService;

	@Autowired
	private CommonService commonService;

	/**
	 * Fetches the issue and receipt references and the opening alloy for a branch and period from
	 * the SCM engine. If the engine URL is not set, an empty map is returned. If the call fails or
	 * returns no data, both lists come back empty.
	 */
	private Map<String, Object> getIssueItemAccGrpListAdjInRec(LocalDate fromDate, LocalDate toDate, int locationCode) {
		String scmUrl = MasterCommonDataSourceService.getEngineUrl("URL_FOR_SCM");
		Map<String, Object> finalResult = new HashMap<>();
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> openAlloy = new ArrayList<Map<String, Object>>();
		Map<String, Object> resultMap = new HashMap<>();

		if (scmUrl != null) {
			scmUrl = commonService.apiGeneration(scmUrl);
			RequestData requestData = new RequestData();
			Map<String, Object> reqData = new HashMap<String, Object>();
			reqData.put("branchCode", locationCode);
			reqData.put("fromDate", fromDate);
			reqData.put("toDate", toDate);
			requestData.setParams(reqData);

			final HttpEntity<RequestData> requestEntity = new HttpEntity(requestData);
			HttpEntity<ResponseViewModel> responseEntity = null;
			scmUrl = scmUrl + "/scm/getIssItemAccGrpListAdjInRec";
			try {
				responseEntity = padmRestTemplate.exchange(scmUrl, HttpMethod.POST, requestEntity,
						ResponseViewModel.class);

			} catch (RestClientException e) {
				// A failed call is only printed. The method goes on with empty lists rather than
				// throwing.
				e.printStackTrace();
			}
			if (responseEntity != null) {
				ResponseViewModel response = responseEntity.getBody();
				if (response != null) {
					finalResult = (Map<String, Object>) response.getData();
					if (finalResult != null) {
						result = (List<Map<String, Object>>) finalResult.get("result");
						openAlloy = (List<Map<String, Object>>) finalResult.get("openAlloy");
					}

				}
			}
			resultMap.put("issRecRefList", result);
			resultMap.put("openAlloy", openAlloy);
		}

		return resultMap;
	}

	/**
	 * Values one receipt group by weighting each issuing group's average rate by the quantity it
	 * issued. Returns opening issue adjustments only when reportId is not positive.
	 */
	@Transactional(value = "transactionManagerForAccount", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	private List<Map<String, Object>> doReceiptValution(Map<String, Object> recRefMap,
			List<Map<String, Object>> recRefList, final int itemAccGrpCode,
			final List<Map<String, Object>> tradingAccountSettings, final int reportId, final int tradGroupCode,
			final InputsForTradingAccountGenerationVm inputs,
			final List<TradingAcDisplayViewModel> calculatedOpeningAmtWt,
			List<Map<String, Object>> preIssueAdjInRecList, final List<Map<String, Object>> openAlloy,
			final int issItemAccGrpToSkip, final List<Map<String, Object>> avgRateListForPreRecValuation) {

		List<Map<String, Object>> openingIssAdjList = new ArrayList<>();
		BigDecimal amount = BigDecimal.ZERO;
		String takeAlloy = "NO";
		boolean updateAmount = false;

		Map<String, Object> settingMap = tradingAccountSettings.stream()
				.filter(m -> (int) m.get("relatedItemAccGroupCode") == (int) recRefMap.get("recGroupCode")).findFirst()
				.orElse(null);

		// The trading group stays 0 when there is no setting for the receipt group. In that case
		// the final update step is skipped.
		int tradGrpCode = 0;
		if (settingMap != null) {
			tradGrpCode = (int) settingMap.get("tradingAccGroupCode");
			if (settingMap.containsKey("takeAlloyInSmithIssue")) {
				takeAlloy = settingMap.get("takeAlloyInSmithIssue").toString();
			}

		}
		boolean valDoneFlagOfRecGrp = false;
		BigDecimal wt1 = BigDecimal.ZERO;
		BigDecimal avgRate2 = BigDecimal.ZERO;
		BigDecimal recAvgRate = BigDecimal.ZERO;

		// When reportId is positive, valuation state and rates come from the stored report tables.
		// Otherwise they come from the in-memory opening figures in calculatedOpeningAmtWt.
		if (reportId > 0) {
			valDoneFlagOfRecGrp = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, tradGrpCode);
		} else {
			Map<String, Object> groupInfo = getValDoneFlag(calculatedOpeningAmtWt, tradGrpCode, settingMap);
			if (groupInfo != null) {
				valDoneFlagOfRecGrp = (boolean) groupInfo.get("valDoneFlagOfRecGrp");
				wt1 = new BigDecimal(groupInfo.get("weight").toString());
				recAvgRate = new BigDecimal(groupInfo.get("avgRate").toString());
			}
		}
		// A receipt group that is already valued is not valued again. This also ends the recursion
		// below when groups refer to each other.
		if (!valDoneFlagOfRecGrp) {

			List<Map<String, Object>> issItemAccGrpCodeList = new ArrayList<>();
			BigDecimal recQty = BigDecimal.ZERO;
			// receipt qty from the group itself or from the issue group to skip;
			// later subtracted from the new weight
			BigDecimal temRecQty = BigDecimal.ZERO;

			// Only rows of this receipt group are used. recQty sums all of them, temRecQty sums
			// the self-issued and skipped-group rows, and issItemAccGrpCodeList keeps the rows
			// valued from other groups. Example: rows of 10.000 from another group and 4.000 from
			// itself give recQty 14.000 and temRecQty 4.000.
			for (Map<String, Object> map : recRefList) {

				if ((int) recRefMap.get("recGroupCode") == (int) map.get("recGroupCode")) {

					if ((int) recRefMap.get("recGroupCode") == (int) map.get("issueGroupCode")) {
						temRecQty = temRecQty.add(new BigDecimal(map.get("recQty").toString())).setScale(3,
								RoundingMode.HALF_EVEN);
					}
					if ((issItemAccGrpToSkip > 0) && (issItemAccGrpToSkip == (int) map.get("issueGroupCode"))) {
						temRecQty = temRecQty.add(new BigDecimal(map.get("recQty").toString())).setScale(3,
								RoundingMode.HALF_EVEN);
					}
					recQty = recQty.add(new BigDecimal(map.get("recQty").toString())).setScale(3,
							RoundingMode.HALF_EVEN);

					// receipts issued from other groups, excluding the given group and the group itself
					if (((itemAccGrpCode != (int) map.get("issueGroupCode"))))
						if (((int) map.get("recGroupCode") != (int) map.get("issueGroupCode"))) {
							// Without a group to skip, rows issued by itemAccGrpCode or by the
							// receipt group itself are left out. With a group to skip, the next
							// check decides instead and keeps every row except the skipped
							// group's.
							if (!(issItemAccGrpToSkip > 0)) {
								issItemAccGrpCodeList.add(map);
							}
						}

					if (issItemAccGrpToSkip > 0) {
						if ((issItemAccGrpToSkip != (int) map.get("issueGroupCode"))) {
							issItemAccGrpCodeList.add(map);
						}
					}
				}
			}

			boolean updateFlag = true;
			for (Map<String, Object> map4 : issItemAccGrpCodeList) {

				// Issue group code 0 has no issuing group to take a rate from, so that row adds
				// nothing to the amount.
				if ((int) map4.get("issueGroupCode") == 0) {
					continue;
				}
				Map<String, Object> settingMap1 = tradingAccountSettings.stream()
						.filter(m -> (int) m.get("relatedItemAccGroupCode") == (int) map4.get("issueGroupCode"))
						.findFirst().orElse(null);

				// Issuing groups with no trading account setting are skipped. Their quantity adds
				// no amount but is still part of recQty.
				if (settingMap1 == null) {
					continue;
				}

				int issTradGrpCode = (int) settingMap1.get("tradingAccGroupCode");
				boolean valDoneFlag = false;
				Map<String, Object> groupInfo = new HashMap<String, Object>();
				if (reportId > 0) {
					valDoneFlag = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, issTradGrpCode);

				} else {
					groupInfo = getValDoneFlag(calculatedOpeningAmtWt, issTradGrpCode, settingMap1);
					if (groupInfo != null) {
						valDoneFlag = (boolean) groupInfo.get("valDoneFlagOfRecGrp");
						avgRate2 = new BigDecimal(groupInfo.get("avgRate").toString());
					}
				}

				// One issuing group that is not yet valued stops the loop. updateFlag then stays
				// false, so nothing is written for this receipt group and no recursion happens.
				if (!valDoneFlag) {
					updateFlag = false;
					break;
				}

				updateAmount = true;
				// updation of amount and update issue wise rate and amt update in table
				if (reportId > 0) {
					avgRate2 = tradAccCrudOperService.getAvgRateOfGrp(reportId, issTradGrpCode);
					amount = amount.add(avgRate2.multiply(new BigDecimal(map4.get("recQty").toString()))).setScale(2,
							RoundingMode.HALF_EVEN);

					// add into db
					tradAccCrudOperService.updateIssueAvgRateInTable(reportId, (int) recRefMap.get("recGroupCode"),
							(int) map4.get("issueGroupCode"), avgRate2);
				} else {

					amount = amount.add(avgRate2.multiply(new BigDecimal(map4.get("recQty").toString()))).setScale(2,
							RoundingMode.HALF_EVEN);

					Map<String, Object> openIssRefMap = new HashMap<>();
					openIssRefMap.put("recGrpCode", tradGrpCode);
					openIssRefMap.put("recQty", map4.get("recQty"));
					openIssRefMap.put("issGrpCode", issTradGrpCode);
					openingIssAdjList.add(openIssRefMap);
				}
			}
			if (updateFlag) {

				// value the receipt itself at the average rate of the given trading group

				if ((int) recRefMap.get("issueGroupCode") > 0) {
					BigDecimal avgRate1 = BigDecimal.ZERO;
					if (reportId > 0) {
						if (tradGroupCode > 0) {
							updateAmount = true;
							avgRate1 = tradAccCrudOperService.getAvgRateOfGrp(reportId, tradGroupCode);
							BigDecimal newAmt = avgRate1.multiply(new BigDecimal(recRefMap.get("recQty").toString()))
									.setScale(2, RoundingMode.HALF_EVEN);
							amount = amount.add(newAmt).setScale(2, RoundingMode.HALF_EVEN);

							// add into db
							tradAccCrudOperService.updateIssueAvgRateInTable(reportId, (int) recRefMap.get("recGroupCode"),
									(int) recRefMap.get("issueGroupCode"), avgRate1);
						}
					} else {
						if (tradGroupCode > 0) {
							updateAmount = true;
							Map<String, Object> settingMap3 = getSettingOfGrp(tradGroupCode, tradingAccountSettings);
							Map<String, Object> grpInfo = getValDoneFlag(calculatedOpeningAmtWt, tradGroupCode,
									settingMap3);
							if (grpInfo != null) {
								// If that group has no entry in the opening figures, the rate
								// stays zero and the receipt adds no amount.
								avgRate1 = new BigDecimal(grpInfo.get("avgRate").toString());
							}

							BigDecimal recAmt = avgRate1.multiply(new BigDecimal(recRefMap.get("recQty").toString()))
									.setScale(2, RoundingMode.HALF_EVEN);

							amount = amount.add(recAmt).setScale(2, RoundingMode.HALF_EVEN);

							Map<String, Object> openIssRefMap = new HashMap<>();
							openIssRefMap.put("recGrpCode", tradGrpCode);
							openIssRefMap.put("recQty", recRefMap.get("recQty"));
							openIssRefMap.put("issGrpCode", tradGroupCode);
							openingIssAdjList.add(openIssRefMap);
						}
					}
				}
				if (tradGrpCode > 0) {

					if (reportId > 0) {

						// With a skipped issue group the amount is written to the table without
						// the update flag. updateAmount is then forced back to true so the average
						// rate is still recalculated.
						if (issItemAccGrpToSkip > 0) {
							updateAmount = false;
						}
						if (((int) recRefMap.get("issueGroupCode") > 0) || (issItemAccGrpToSkip > 0)) {
							tradAccCrudOperService.updateAmtOfRecInTable(reportId, tradGrpCode, amount, updateAmount, true);
						}
						if (issItemAccGrpToSkip > 0) {
							updateAmount = true;
						}
						if (updateAmount) {
							// income side is not recalculated when the group receives from itself
							boolean reCalIncomeSideAmt = true;
							// A receipt group that also issues to itself does not get its
							// income-side amount recalculated.
							for (Map<String, Object> map : recRefList) {
								if ((int) recRefMap.get("recGroupCode") == (int) map.get("recGroupCode")) {
									if ((int) recRefMap.get("recGroupCode") == (int) map.get("issueGroupCode")) {
										reCalIncomeSideAmt = false;
										break;
									}
								}
							}
							if (issItemAccGrpToSkip > 0) {
								reCalIncomeSideAmt = false;
							}

							reCalAvgRate(inputs, temRecQty, tradingAccountSettings, tradGrpCode, reportId, reCalIncomeSideAmt,
									preIssueAdjInRecList, avgRateListForPreRecValuation);

						}
					} else {
						for (TradingAcDisplayViewModel map2 : calculatedOpeningAmtWt) {
							if (tradGrpCode == map2.getGroupCode()) {

								if (issItemAccGrpToSkip > 0) {
									updateAmount = true;
								}
								if (updateAmount) {
									BigDecimal opnAlloyWt = BigDecimal.ZERO;
									// Opening alloy weight is added only when the setting says
									// YES. If several entries match the receipt group, the last
									// one wins.
									if (takeAlloy.equalsIgnoreCase("YES")) {
										for (Map<String, Object> map : openAlloy) {
											if ((int) map.get("accGroupCode") == (int) recRefMap.get("recGroupCode")) {
												if (map.get("opeAlloy") != null) {
													opnAlloyWt = new BigDecimal(map.get("opeAlloy").toString());
												}
											}
										}
									}
									BigDecimal newAmount = BigDecimal.ZERO;
									BigDecimal rate = BigDecimal.ZERO;
									newAmount = map2.getTotalExpences().add(amount).setScale(2, RoundingMode.HALF_EVEN);
									BigDecimal newWeight = wt1.add(recQty).setScale(3, RoundingMode.HALF_EVEN);
									if (takeAlloy.equalsIgnoreCase("YES")) {
										newWeight = newWeight.add(opnAlloyWt).setScale(3, RoundingMode.HALF_EVEN);
									}

									// Receipts the group took from itself or from the skipped
									// issue group were counted in recQty, and they are removed
									// here. Without this they would be added to the weight but not
									// to the amount.
									newWeight = newWeight.subtract(temRecQty);

									// Rate is the accumulated amount over the net weight, at 2
									// decimals. Example: 1000.00 over 40.000 gives 25.00. A net
									// weight of zero makes divide throw ArithmeticException, since
									// the weight has no zero check.
									rate = newAmount.divide(newWeight, 2, RoundingMode.HALF_EVEN);
									// update amounts
									BigDecimal oldTotalWt = BigDecimal.ZERO;
									recAvgRate = map2.getPurRateForOpe();
									if (recAvgRate.compareTo(BigDecimal.ZERO) > 0) {

										// weight derived from the current total and the previous rate
										oldTotalWt = map2.getTotal().setScale(2, RoundingMode.HALF_EVEN)
												.divide(recAvgRate, 2, RoundingMode.HALF_EVEN);

									}
									map2.setTotal(oldTotalWt.multiply(rate).setScale(2, RoundingMode.HALF_EVEN));

									map2.setTotalExpences(newAmount);
									map2.setOpenRecQty(recQty);
									map2.setPurRateForOpe(rate);
									map2.setOpenRecAmt(amount);
								}
								// The group is marked valued even when updateAmount is false. This
								// keeps it from being processed again.
								map2.setValDoneFlag(true);
							}
						}
					}
				}

				List<Map<String, Object>> recItemAccGrpList = new ArrayList<>();

				// Groups that take receipts issued by this group depend on its rate, so they are
				// valued next.
				for (Map<String, Object> map : recRefList) {
					if ((int) recRefMap.get("recGroupCode") == (int) map.get("issueGroupCode")) {
						recItemAccGrpList.add(map);
					}
				}
				int recTradGrpCode1 = 0;

				Map<String, Object> settingMap2 = tradingAccountSettings.stream()
						.filter(m -> (int) m.get("relatedItemAccGroupCode") == (int) recRefMap.get("recGroupCode"))
						.findFirst().orElse(null);
				if (settingMap2 != null) {
					recTradGrpCode1 = (int) settingMap2.get("tradingAccGroupCode");
				}

				// if item depend upon another item rec. then need to get same process recursive
				// so as wt and cost finally decided.

				for (Map<String, Object> map : recItemAccGrpList) {
					Map<String, Object> settingMap1 = tradingAccountSettings.stream()
							.filter(m -> (int) m.get("relatedItemAccGroupCode") == (int) map.get("recGroupCode"))
							.findFirst().orElse(null);
					if (settingMap1 != null) {
						int recTradGrpCode = (int) settingMap1.get("tradingAccGroupCode");
						boolean valDoneFlag = false;
						if (reportId > 0) {
							valDoneFlag = tradAccCrudOperService.getValDoneFlagOfGrp(reportId, recTradGrpCode);
						} else {
							Map<String, Object> groupInfo = getValDoneFlag(calculatedOpeningAmtWt, recTradGrpCode,
									settingMap1);
							if (groupInfo != null) {
								valDoneFlag = (boolean) groupInfo.get("valDoneFlagOfRecGrp");
							}
						}
						if (!valDoneFlag) {
							if (reportId > 0) {

								// Receipt groups still not valued are valued recursively, with
								// this receipt group as the issuing group. In report mode the
								// opening list and alloy are null, and the result is not used
								// because the values are written to the tables.
								doReceiptValution(map, recRefList, (int) recRefMap.get("recGroupCode"),
										tradingAccountSettings, reportId, recTradGrpCode1,
										inputs, null, preIssueAdjInRecList, null, 0, avgRateListForPreRecValuation);
							} else {
								// openAlloy is passed so that opening alloy is considered
								List<Map<String, Object>> openIssRefList = doReceiptValution(map, recRefList,
										(int) recRefMap.get("recGroupCode"), tradingAccountSettings, reportId,
										recTradGrpCode1, inputs,
										calculatedOpeningAmtWt, null, openAlloy, 0, null);
								// Opening adjustment entries from the recursive calls are
								// collected so the caller gets every issue-to-receipt pairing.
								openingIssAdjList.addAll(openIssRefList);

							}
						}
					}
				}
			}
		}

		return openingIssAdjList;
	}
}
