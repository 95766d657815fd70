package com.acme.accounting.service;

import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.accounting.service.model.TradingAcStockViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.service.tenant.TenantFirmsServiceImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.springframework.stereotype.Service;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {

	private AccountingDataRepository accountingDataRepository;

	private TenantFirmsServiceImpl tenantFirmsServiceImpl;

	public List<TradingAcDisplayViewModel> addOpeBeforeFinYear(List<TradingAcDisplayViewModel> finalList,
			List<TradingAcStockViewModel> openingList, LocalDate fromDate,
			List<Map<String, Object>> newIssAdjInRecList, List<Map<String, Object>> openAlloyList) {
		List<Map<String, Object>> tradingAccountSettingsBrowse = getTradingSettingBrowse();

		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		boolean ratewiseAmtCal = true;

		// No rate-wise total recalculation when the period starts on the financial year start date
		TenantFirms finantialYearStartDate = tenantFirmsServiceImpl.getTenantFirmsById(tenantId.getCompCode());
		LocalDate companyFinancialYearFromDate = finantialYearStartDate.getFromDate();

		if (companyFinancialYearFromDate.isEqual(fromDate)) {
			ratewiseAmtCal = false;
		}
		if (openingList.size() > 0) {
			for (TradingAcDisplayViewModel tradingAcDisplayViewModel : finalList) {
				for (TradingAcStockViewModel manualOpe : openingList) {
					// Opening entries are matched to display rows by balance-sheet group and group
					// code; each row takes at most the first matching unmatched entry, because the
					// break ends the inner scan after one match.
					if (manualOpe.getBsGroup() == tradingAcDisplayViewModel.getGroupCode()) {

						BigDecimal rate = BigDecimal.ZERO;
						BigDecimal wt = BigDecimal.ZERO;
						BigDecimal netWt = BigDecimal.ZERO;
						BigDecimal grWt = BigDecimal.ZERO;
						BigDecimal pcs = BigDecimal.ZERO;
						BigDecimal fineWt = BigDecimal.ZERO;
						int wtType = 0;

						// Closing quantities are the row's totals plus the opening, minus the
						// magnitude of the second total, so a negative or positive second total is
						// always deducted. For example, net 10 + opening 5 - |-3| = 12.
						netWt = tradingAcDisplayViewModel.getNetWtTotal().add(manualOpe.getOpeningNetWt()
								.subtract(tradingAcDisplayViewModel.getNetWtTotal1().abs()));
						pcs = manualOpe.getOpeningPcs().add(tradingAcDisplayViewModel.getPcsTotal())
								.subtract(tradingAcDisplayViewModel.getPcsTotal1().abs());

						grWt = manualOpe.getOpeningGrWt().add(tradingAcDisplayViewModel.getGrWtTotal())
								.subtract(tradingAcDisplayViewModel.getGrWtTotal1().abs());
						fineWt = manualOpe.getOpeningfineWt().add(tradingAcDisplayViewModel.getFineWtTotal())
								.subtract(tradingAcDisplayViewModel.getFineWtTotal1().abs());

						// These divisors include the opening but not the deduction of the second
						// totals, so the per-unit purchase rates below use pre-deduction closing
						// quantities.
						BigDecimal exNetWtClosing = tradingAcDisplayViewModel.getClosingNetWt()
								.add(manualOpe.getOpeningNetWt());
						BigDecimal exPcsWtCls = tradingAcDisplayViewModel.getClosingPcsWt()
								.add(manualOpe.getOpeningPcs());
						BigDecimal exGrossWtCls = tradingAcDisplayViewModel.getClosingGrossWt()
								.add(manualOpe.getOpeningGrWt());
						BigDecimal exNetFineCls = tradingAcDisplayViewModel.getClosingFineWt()
								.add(manualOpe.getOpeningfineWt());

						tradingAcDisplayViewModel.setClosingPcsWt(pcs);
						tradingAcDisplayViewModel.setClosingFineWt(fineWt);
						tradingAcDisplayViewModel.setClosingGrossWt(grWt);
						tradingAcDisplayViewModel.setClosingNetWt(netWt);
						// The totals are raised by the opening only after the closing values above
						// are taken from the old totals; moving this earlier would count the
						// opening twice in the closings.
						tradingAcDisplayViewModel
								.setNetWtTotal(tradingAcDisplayViewModel.getNetWtTotal().add(manualOpe.getOpeningNetWt()));
						tradingAcDisplayViewModel
								.setGrWtTotal(tradingAcDisplayViewModel.getGrWtTotal().add(manualOpe.getOpeningGrWt()));
						tradingAcDisplayViewModel.setFineWtTotal(
								tradingAcDisplayViewModel.getFineWtTotal().add(manualOpe.getOpeningfineWt()));
						tradingAcDisplayViewModel.setPcsTotal(
								tradingAcDisplayViewModel.getPcsTotal().add(manualOpe.getOpeningPcs()));

						int itemAccGrpCode = 0;
						String takeAlloy = "NO";
						String takeIssueRec = "NO";

						// Only the first setting whose trading group code matches is used; a code
						// that is not numeric makes Integer.parseInt throw. With no match, wtType
						// stays 0, so no quantity basis is chosen and the rate stays zero.
						List<Map<String, Object>> groupSetting = tradingAccountSettingsBrowse.stream()
								.filter(m -> Integer.parseInt(m.get("tradingAccGroupCode").toString()) == tradingAcDisplayViewModel
										.getGroupCode())
								.collect(Collectors.toList());
						if (groupSetting.size() > 0) {
							wtType = Integer.parseInt(groupSetting.get(0).get("qtyTypeCode").toString());
							if (groupSetting.get(0).containsKey("relatedItemAccGroupCode")
									&& groupSetting.get(0).get("relatedItemAccGroupCode") != null) {
								// The related group code is cast directly to int, so the setting
								// must hold an Integer here; a 0 or a negative value leaves
								// itemAccGrpCode at 0.
								if ((int) groupSetting.get(0).get("relatedItemAccGroupCode") > 0) {
									itemAccGrpCode = (int) groupSetting.get(0).get("relatedItemAccGroupCode");
								}
							}
							if (groupSetting.get(0).containsKey("takeAlloyInSmithIssue")
									&& groupSetting.get(0).get("takeAlloyInSmithIssue") != null) {
								takeAlloy = groupSetting.get(0).get("takeAlloyInSmithIssue").toString();
							}
							if (groupSetting.get(0).containsKey("takeSubConIssueReceipt")
									&& groupSetting.get(0).get("takeSubConIssueReceipt") != null) {
								takeIssueRec = groupSetting.get(0).get("takeSubConIssueReceipt").toString();
							}
						}
						// The quantity type code picks the basis for the rate: 1 is pieces, 2 is
						// gross, 3 is net, 4 is fine weight. Any other code leaves wt at zero.
						if (wtType == 1)
							wt = tradingAcDisplayViewModel.getPcsTotal();
						else if (wtType == 2)
							wt = tradingAcDisplayViewModel.getGrWtTotal();
						else if (wtType == 3)
							wt = tradingAcDisplayViewModel.getNetWtTotal();
						else if (wtType == 4)
							wt = tradingAcDisplayViewModel.getFineWtTotal();

						BigDecimal openRecAndAlloyWt = BigDecimal.ZERO;
						BigDecimal openRecQty = BigDecimal.ZERO;
						// Receipt quantities are summed over every entry for the related group,
						// while the alloy loop below keeps only the last matching entry's value.
						for (Map<String, Object> map : newIssAdjInRecList) {
							if (itemAccGrpCode == (int) map.get("recGroupCode")) {
								openRecQty = openRecQty.add(new BigDecimal(map.get("recQty").toString()));
							}
						}

						BigDecimal openAlloy = BigDecimal.ZERO;
						for (Map<String, Object> alloy : openAlloyList) {
							if (itemAccGrpCode == (int) alloy.get("accGroupCode")) {
								openAlloy = new BigDecimal(alloy.get("opeAlloy").toString());
							}
						}

						if (takeAlloy.equalsIgnoreCase("YES")) {
							openRecAndAlloyWt = openRecAndAlloyWt.add(openAlloy);
						}

						if (takeIssueRec.equalsIgnoreCase("YES")) {
							openRecAndAlloyWt = openRecAndAlloyWt.add(openRecQty);
							tradingAcDisplayViewModel.setOpenRecQty(openRecQty);
						}

						// Opening alloy and receipts are added to the basis only when their sum is
						// positive, and the result is rounded to two places.
						if (openRecAndAlloyWt.compareTo(BigDecimal.ZERO) > 0) {
							wt = wt.add(openRecAndAlloyWt).setScale(2, RoundingMode.HALF_EVEN);
						}

						// A zero basis skips the division, so the rate stays zero and the total
						// falls back to expenses further down. For example, expenses 1000 over
						// basis 400 gives a rate of 2.50.
						if (wt.compareTo(BigDecimal.ZERO) != 0) {
							rate = tradingAcDisplayViewModel.getTotalExpences().divide(wt, 2, RoundingMode.HALF_EVEN);
							tradingAcDisplayViewModel.setPurRateForOpe(rate);
						}

						if (exNetWtClosing.compareTo(BigDecimal.ZERO) != 0) {
							tradingAcDisplayViewModel.setPurRate(tradingAcDisplayViewModel.getClosingExAmt()
									.divide(exNetWtClosing, 2, RoundingMode.HALF_EVEN));
						}
						if (exPcsWtCls.compareTo(BigDecimal.ZERO) != 0) {
							tradingAcDisplayViewModel.setPcsPurRate(tradingAcDisplayViewModel.getClosingExAmt()
									.divide(exPcsWtCls, 2, RoundingMode.HALF_EVEN));
						}
						if (exGrossWtCls.compareTo(BigDecimal.ZERO) != 0) {
							tradingAcDisplayViewModel.setGrossPurRate(tradingAcDisplayViewModel.getClosingExAmt()
									.divide(exGrossWtCls, 2, RoundingMode.HALF_EVEN));
						}
						if (exNetFineCls.compareTo(BigDecimal.ZERO) != 0) {
							tradingAcDisplayViewModel.setFinePurRate(tradingAcDisplayViewModel.getClosingExAmt()
									.divide(exNetFineCls, 2, RoundingMode.HALF_EVEN));
						}

						tradingAcDisplayViewModel.setRateCalculated(1);

						// When the period starts on the financial year start date, the total keeps
						// its prior value instead of being rebuilt as rate times the matching
						// closing quantity.
						if (ratewiseAmtCal) {
							if (wtType == 1)
								tradingAcDisplayViewModel.setTotal(rate.multiply(pcs));
							else if (wtType == 2)
								tradingAcDisplayViewModel.setTotal(rate.multiply(grWt));
							else if (wtType == 3)
								tradingAcDisplayViewModel.setTotal(rate.multiply(netWt));
							else if (wtType == 4)
								tradingAcDisplayViewModel.setTotal(rate.multiply(fineWt));
						}

						// A zero total, whether from a zero rate or a zero quantity, is replaced
						// by the expenses, so the row never shows a zero total when expenses
						// exist.
						if (tradingAcDisplayViewModel.getTotal().compareTo(BigDecimal.ZERO) == 0) {
							tradingAcDisplayViewModel.setTotal(tradingAcDisplayViewModel.getTotalExpences());
						}
						// The mark stops this entry from also becoming a new row in the loop
						// below.
						manualOpe.setMatched(1);
						break;
					}
				}
			}

			// Opening entries without a matching display row become new rows
			for (TradingAcStockViewModel manualOpe : openingList) {
				// A new row is marked as rate-calculated, so the final loop never recomputes it;
				// its rates are instead flagged for recalculation.
				if (manualOpe.getMatched() == 0) {
					TradingAcDisplayViewModel tradingAcDisplayViewModel = new TradingAcDisplayViewModel();
					tradingAcDisplayViewModel.setGroupCode(manualOpe.getBsGroup());
					tradingAcDisplayViewModel.setRateCalculated(1);
					tradingAcDisplayViewModel.setClosingPcsWt(manualOpe.getOpeningPcs());
					tradingAcDisplayViewModel.setClosingGrossWt(manualOpe.getOpeningGrWt());
					tradingAcDisplayViewModel.setClosingNetWt(manualOpe.getOpeningNetWt());
					tradingAcDisplayViewModel.setClosingFineWt(manualOpe.getOpeningfineWt());
					tradingAcDisplayViewModel.setPcsTotal(manualOpe.getOpeningPcs());
					tradingAcDisplayViewModel.setGrWtTotal(manualOpe.getOpeningGrWt());
					tradingAcDisplayViewModel.setNetWtTotal(manualOpe.getOpeningNetWt());
					tradingAcDisplayViewModel.setFineWtTotal(manualOpe.getOpeningfineWt());
					tradingAcDisplayViewModel.setRecalOpeRate(true);
					manualOpe.setMatched(1);
					finalList.add(tradingAcDisplayViewModel);
				}
			}

		}
		// Only rows left untouched by the opening merge reach this pass, that is, rows whose
		// rate-calculated flag is still 0.
		for (TradingAcDisplayViewModel tradingAcDisplayViewModel : finalList) {
			if (tradingAcDisplayViewModel.getRateCalculated() == 0) {
				List<Map<String, Object>> groupSetting = tradingAccountSettingsBrowse.stream()
						.filter(m -> Integer.parseInt(m.get("tradingAccGroupCode").toString()) == tradingAcDisplayViewModel
								.getGroupCode())
						.collect(Collectors.toList());
				int wtType = 0;
				if (groupSetting.size() > 0) {
					wtType = Integer.parseInt(groupSetting.get(0).get("qtyTypeCode").toString());
				}

				BigDecimal netWt1 = tradingAcDisplayViewModel.getNetWtTotal()
						.subtract(tradingAcDisplayViewModel.getNetWtTotal1().abs());
				BigDecimal pcs1 = tradingAcDisplayViewModel.getPcsTotal()
						.subtract(tradingAcDisplayViewModel.getPcsTotal1().abs());

				BigDecimal grWt1 = tradingAcDisplayViewModel.getGrWtTotal()
						.subtract(tradingAcDisplayViewModel.getGrWtTotal1().abs());
				BigDecimal fineWt1 = tradingAcDisplayViewModel.getFineWtTotal()
						.subtract(tradingAcDisplayViewModel.getFineWtTotal1().abs());
				BigDecimal wt = BigDecimal.ZERO;

				BigDecimal ExNetWtClosing = tradingAcDisplayViewModel.getClosingNetWt();
				// Purchase rates here divide by the closing values as they stood before being
				// overwritten just below; the null checks guard rows that never had closings set.
				if (ExNetWtClosing != null && ExNetWtClosing.compareTo(BigDecimal.ZERO) != 0) {
					tradingAcDisplayViewModel.setPurRate(tradingAcDisplayViewModel.getClosingExAmt()
							.divide(ExNetWtClosing, 2, RoundingMode.HALF_EVEN));
				}

				if (tradingAcDisplayViewModel.getClosingPcsWt() != null
						&& tradingAcDisplayViewModel.getClosingPcsWt().compareTo(BigDecimal.ZERO) != 0) {
					tradingAcDisplayViewModel
							.setPcsPurRate(tradingAcDisplayViewModel.getClosingExAmt().divide(
									tradingAcDisplayViewModel.getClosingPcsWt(), 2, RoundingMode.HALF_EVEN));
				}
				if (tradingAcDisplayViewModel.getClosingGrossWt() != null
						&& tradingAcDisplayViewModel.getClosingGrossWt().compareTo(BigDecimal.ZERO) != 0) {
					tradingAcDisplayViewModel
							.setGrossPurRate(tradingAcDisplayViewModel.getClosingExAmt().divide(
									tradingAcDisplayViewModel.getClosingGrossWt(), 2, RoundingMode.HALF_EVEN));
				}
				if (tradingAcDisplayViewModel.getClosingFineWt() != null
						&& tradingAcDisplayViewModel.getClosingFineWt().compareTo(BigDecimal.ZERO) != 0) {
					tradingAcDisplayViewModel
							.setFinePurRate(tradingAcDisplayViewModel.getClosingExAmt().divide(
									tradingAcDisplayViewModel.getClosingFineWt(), 2, RoundingMode.HALF_EVEN));
				}
				BigDecimal rate = BigDecimal.ZERO;
				// The closings are replaced with the totals minus the magnitude of the second
				// totals, which is the same deduction as in the merge but with no opening added.
				tradingAcDisplayViewModel.setClosingNetWt(netWt1);
				tradingAcDisplayViewModel.setClosingPcsWt(pcs1);
				tradingAcDisplayViewModel.setClosingFineWt(fineWt1);
				tradingAcDisplayViewModel.setClosingGrossWt(grWt1);

				if (wtType == 1)
					wt = tradingAcDisplayViewModel.getPcsTotal();
				else if (wtType == 2)
					wt = tradingAcDisplayViewModel.getGrWtTotal();
				else if (wtType == 3)
					wt = tradingAcDisplayViewModel.getNetWtTotal();
				else if (wtType == 4)
					wt = tradingAcDisplayViewModel.getFineWtTotal();

				// Unlike the merge pass, the rate is stored as the manual rate, and the total is
				// always rebuilt regardless of whether the period starts on the financial year
				// start date.
				if (wt.compareTo(BigDecimal.ZERO) != 0) {
					rate = tradingAcDisplayViewModel.getTotalExpences().divide(wt, 2, RoundingMode.HALF_EVEN);
					tradingAcDisplayViewModel.setManualRate(rate);
				}

				if (wtType == 1)
					tradingAcDisplayViewModel.setTotal(rate.multiply(pcs1));
				else if (wtType == 2)
					tradingAcDisplayViewModel.setTotal(rate.multiply(grWt1));
				else if (wtType == 3)
					tradingAcDisplayViewModel.setTotal(rate.multiply(netWt1));
				else if (wtType == 4)
					tradingAcDisplayViewModel.setTotal(rate.multiply(fineWt1));
				if (tradingAcDisplayViewModel.getTotal().compareTo(BigDecimal.ZERO) == 0) {
					tradingAcDisplayViewModel.setTotal(tradingAcDisplayViewModel.getTotalExpences());
				}
			}

		}

		return finalList;

	}

}
