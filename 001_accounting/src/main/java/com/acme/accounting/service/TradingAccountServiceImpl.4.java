package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.AccountBalancesViewModel;
import com.acme.accounting.service.model.BalanceSheetGroupsClosingStock;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.AcmeStringUtilities;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.map.HashedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {

	private AccountingDataRepository accountingDataRepository;

	@Autowired
	private TradingAccCrudOperService tradAccCrudOperService;

	/*
	 * =============================== Private Methods ========================
	 */
	private List<TradingAcDisplayViewModel> convertInDisplayCase(
			List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList) {

		String value = "";

		for (int i = 0; i < tradingAcDisplayViewModelList.size(); i++) {

			List<AccountBalancesViewModel> incomeList = tradingAcDisplayViewModelList.get(i).getIncomeList();

			for (int j = 0; j < incomeList.size(); j++) {

				AccountBalancesViewModel income = incomeList.get(j);
				value = AcmeStringUtilities.toDisplayCase(income.getAccountName());
				income.setAccountName(value);
				// Removing and re-adding the same object at the same index keeps size and order,
				// so the loop index stays valid.
				incomeList.remove(j);
				incomeList.add(j, income);
			}

			List<AccountBalancesViewModel> libilityList = tradingAcDisplayViewModelList.get(i).getExpensesList();

			for (int j = 0; j < libilityList.size(); j++) {

				AccountBalancesViewModel liability = libilityList.get(j);
				value = AcmeStringUtilities.toDisplayCase(liability.getAccountName());
				liability.setAccountName(value);
				libilityList.remove(j);
				libilityList.add(j, liability);
			}

			TradingAcDisplayViewModel tradingVm = tradingAcDisplayViewModelList.get(i);
			value = AcmeStringUtilities.toDisplayCase(tradingVm.getGroupName());
			tradingVm.setGroupName(value);
			tradingVm.setIncomeList(incomeList);
			tradingVm.setExpensesList(libilityList);
			// The group name and both account lists are display-cased in place. Each outer element
			// is put back at its own index.
			tradingAcDisplayViewModelList.remove(i);
			tradingAcDisplayViewModelList.add(i, tradingVm);
		}

		return tradingAcDisplayViewModelList;
	}

	private TradingAcDisplayViewModel getStockFromBsClosingStock(TradingAcDisplayViewModel mainStuctureVm,
			InputsForTradingAccountGenerationVm inputs, int wtType) {

		// With weight-wise trading on and a quantity type set for the group, stock comes from
		// weights in getSubGroupTotalsAndcalculatePL, so manual stock is not applied.
		if (wtType > 0 && inputs.getShowWtWiseTrad() == 1)
			return mainStuctureVm;

		int stockInHandAccountCode = 0;
		List<AccountBalancesViewModel> incomeList = mainStuctureVm.getIncomeList();
		List<AccountBalancesViewModel> expensesList = mainStuctureVm.getExpensesList();
		List<AccountBalancesViewModel> replacedValueIncomeList = new ArrayList<AccountBalancesViewModel>();
		List<AccountBalancesViewModel> replacedValueExpensesList = new ArrayList<AccountBalancesViewModel>();

		stockInHandAccountCode = getStockInHandAccountCode(mainStuctureVm.getGroupCode());
		AccountBalancesViewModel accbal = new AccountBalancesViewModel();

		if (stockInHandAccountCode != 0) {

			// Closing stock is read at the to-date and replaces the income-side stock row. Opening
			// stock is read at the from-date and replaces the expenses-side row.
			BalanceSheetGroupsClosingStock listOfBalanceSheetGroupsClosingStock = getStockBalancesFromManualEnteredTables(
					true, inputs.getToDate(), inputs.getLocationCode(), stockInHandAccountCode);

			BigDecimal closingAmount = listOfBalanceSheetGroupsClosingStock.getStockValue();

			listOfBalanceSheetGroupsClosingStock = getStockBalancesFromManualEnteredTables(false, inputs.getFromDate(),
					inputs.getLocationCode(), stockInHandAccountCode);

			BigDecimal openingAmount = listOfBalanceSheetGroupsClosingStock.getStockValue();

			for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {

				accbal = new AccountBalancesViewModel();
				// The element itself is mutated, so the rebuilt lists hold the same objects as the
				// originals.
				accbal = accountBalancesViewModel;

				// A manual value of zero is treated as not entered and the computed amount is
				// kept.
				if (accbal.getAccountCode() == stockInHandAccountCode && closingAmount.compareTo(BigDecimal.ZERO) != 0) {

					accbal.setAmount(closingAmount);
					accbal.setIsManualEntry(true);
				}

				replacedValueIncomeList.add(accbal);
			}

			for (AccountBalancesViewModel accountBalancesViewModel : expensesList) {

				accbal = new AccountBalancesViewModel();
				accbal = accountBalancesViewModel;

				if (accbal.getAccountCode() == stockInHandAccountCode && openingAmount.compareTo(BigDecimal.ZERO) != 0) {

					accbal.setAmount(openingAmount);
					accbal.setIsManualEntry(true);
				}

				replacedValueExpensesList.add(accbal);
			}

			mainStuctureVm.setIncomeList(replacedValueIncomeList);
			mainStuctureVm.setExpensesList(replacedValueExpensesList);
		}
		return mainStuctureVm;
	}

	private int getStockInHandAccountCode(int groupCode) {

		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		AccountsBsGroupId id = new AccountsBsGroupId();
		id.setCompCode(tenantId.getCompCode());
		id.setTenantCode(tenantId.getTenantCode());
		id.setMasterCode(groupCode);
		AccountsBsGroup bsGroup = (AccountsBsGroup) accountingDataRepository.getById(AccountsBsGroup.class, id);
		int stkInHandAccCode = 0;

		// A missing group yields 0, which callers take as having no stock-in-hand account.
		if (bsGroup != null) {

			stkInHandAccCode = bsGroup.getOpeningStockAccountCode();
		}

		return stkInHandAccCode;
	}

	private TradingAcDisplayViewModel calculateGrandTotalForTrading(
			List<TradingAcDisplayViewModel> tradingAcDisplayViewModelList) {

		BigDecimal grandTotalIncome = BigDecimal.ZERO;
		BigDecimal grandTotalExpenses = BigDecimal.ZERO;
		BigDecimal salesAmount = BigDecimal.ZERO;

		for (TradingAcDisplayViewModel tradingAcDisplayViewModel : tradingAcDisplayViewModelList) {

			List<AccountBalancesViewModel> incomeList = tradingAcDisplayViewModel.getIncomeList();
			List<AccountBalancesViewModel> expensesList = tradingAcDisplayViewModel.getExpensesList();
			grandTotalIncome = grandTotalIncome.add(getTotalsFromAccountBalancesViewModel(incomeList));
			grandTotalExpenses = grandTotalExpenses.add(getTotalsFromAccountBalancesViewModel(expensesList));
			// These weight totals are discarded; the grand total carries only amounts.
			getWeightTotal(incomeList);
			getWeightTotal(expensesList);
			salesAmount = salesAmount.add(getNetSalesAmountByEntryGroup(incomeList));
		}

		List<AccountBalancesViewModel> incomeSideList = new ArrayList<AccountBalancesViewModel>();
		List<AccountBalancesViewModel> expencesSideList = new ArrayList<AccountBalancesViewModel>();
		TradingAcDisplayViewModel mainStuctureVm = new TradingAcDisplayViewModel();

		mainStuctureVm.setGroupName("");

		// compareTo returns only -1, 0 or 1, so these checks pick profit, loss, or equal totals.
		// On equal totals no profit, loss or total is set on the summary.
		if (grandTotalIncome.compareTo(grandTotalExpenses) == 1) {

			BigDecimal profitAmount = grandTotalIncome.subtract(grandTotalExpenses);

			mainStuctureVm.setGrossProfitAmount(profitAmount);

			// A zero income or zero net sales reports profit as 100.00 percent rather than
			// dividing by zero.
			if (grandTotalIncome.compareTo(BigDecimal.ZERO) != 0 && salesAmount.compareTo(BigDecimal.ZERO) != 0) {

				BigDecimal profitPercentage = new BigDecimal("0.00");
				// The return value of setScale is not assigned, so this line leaves
				// profitPercentage unchanged.
				profitPercentage.setScale(2);
				// MathContext(2) keeps two significant digits, not two decimals: 1234 over 10000
				// gives 0.12, so the percentage becomes 12.00, not 12.34.
				profitPercentage = profitAmount.divide(salesAmount, new MathContext(2));
				profitPercentage = profitPercentage.multiply(new BigDecimal("100.00"), MathContext.DECIMAL32);
				profitPercentage = profitPercentage.setScale(2, RoundingMode.HALF_EVEN);
				mainStuctureVm.setGrossProfitPercentage(profitPercentage);
			}

			else {

				mainStuctureVm.setGrossProfitPercentage(new BigDecimal("100.00"));
			}

			mainStuctureVm.setTotal(grandTotalIncome);

		}

		else if (grandTotalIncome.compareTo(grandTotalExpenses) == -1) {

			BigDecimal lossAmount = grandTotalExpenses.subtract(grandTotalIncome);

			mainStuctureVm.setGrossLossAmount(lossAmount);

			// The inner test gives the real percentage only when net sales is non-zero; every
			// other case reports 100.00.
			if (grandTotalExpenses.compareTo(BigDecimal.ZERO) != 0) {

				if (salesAmount.compareTo(BigDecimal.ZERO) != 0)

					mainStuctureVm.setGrossLossPercentage(lossAmount.divide(salesAmount, 2, RoundingMode.HALF_EVEN)
							.multiply(new BigDecimal("100.00")));
				else
					mainStuctureVm.setGrossLossPercentage(new BigDecimal("100.00"));

			} else {
				mainStuctureVm.setGrossLossPercentage(new BigDecimal("100.00"));
			}

			mainStuctureVm.setTotal(grandTotalExpenses);
		}

		return mainStuctureVm;
	}

	private BigDecimal getNetSalesAmountByEntryGroup(List<AccountBalancesViewModel> incomeList) {
		BigDecimal result = BigDecimal.ZERO;
		for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {
			// Entry group 6 rows add to net sales and entry group 30 rows subtract from it. Rows
			// with account code 0 are skipped on both counts.
			if (accountBalancesViewModel.getAccountCode() != 0 && accountBalancesViewModel.getEntryGroupCode() == 6)
				result = result.add(accountBalancesViewModel.getAmount());

			if (accountBalancesViewModel.getAccountCode() != 0 && accountBalancesViewModel.getEntryGroupCode() == 30)
				result = result.subtract(accountBalancesViewModel.getAmount());
		}

		return result;
	}

	private Map<String, Object> getSalesWtTotal(List<AccountBalancesViewModel> incomeList) {

		Map<String, Object> totalwt = new HashedMap();
		BigDecimal pcsTotal = BigDecimal.ZERO;
		BigDecimal grWtTotal = BigDecimal.ZERO;
		BigDecimal netWtTotal = BigDecimal.ZERO;
		BigDecimal fineWtTotal = BigDecimal.ZERO;

		for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {

			// Same entry-group rule as net sales, applied to the four quantities. Keys here differ
			// from those read from getWeightTotal elsewhere.
			if (accountBalancesViewModel.getAccountCode() != 0 && accountBalancesViewModel.getEntryGroupCode() == 6) {

				pcsTotal = pcsTotal.add(accountBalancesViewModel.getQty1());
				grWtTotal = grWtTotal.add(accountBalancesViewModel.getQty2());
				netWtTotal = netWtTotal.add(accountBalancesViewModel.getQty3());
				fineWtTotal = fineWtTotal.add(accountBalancesViewModel.getQty4());
			}

			if (accountBalancesViewModel.getAccountCode() != 0 && accountBalancesViewModel.getEntryGroupCode() == 30) {

				pcsTotal = pcsTotal.subtract(accountBalancesViewModel.getQty1());
				grWtTotal = grWtTotal.subtract(accountBalancesViewModel.getQty2());
				netWtTotal = netWtTotal.subtract(accountBalancesViewModel.getQty3());
				fineWtTotal = fineWtTotal.subtract(accountBalancesViewModel.getQty4());
			}
		}

		totalwt.put("pcsTotal", pcsTotal);
		totalwt.put("grWtTotal", grWtTotal);
		totalwt.put("netWtTotal", netWtTotal);
		totalwt.put("fineWtTotal", fineWtTotal);

		return totalwt;
	}

	private TradingAcDisplayViewModel getSubGroupTotalsAndcalculatePL(TradingAcDisplayViewModel mainStuctureVm,
			List<Map<String, Object>> tradingAccountSettingsBrowse, int wtWiseTraddingSetting) {

		List<AccountBalancesViewModel> incomeList = mainStuctureVm.getIncomeList();
		List<AccountBalancesViewModel> expensesList = mainStuctureVm.getExpensesList();

		Map<String, Object> incomSideWtTotal = getWeightTotal(incomeList);
		Map<String, Object> expencesSideWtTotal = getWeightTotal(expensesList);

		/*
		 * Weight Type Code
		 */
		List<Map<String, Object>> groupSetting = tradingAccountSettingsBrowse.stream().filter(
				m -> Integer.parseInt(m.get("tradingAccGroupCode").toString()) == mainStuctureVm.getGroupCode())
				.collect(Collectors.toList());
		int wtType = 0;

		if (groupSetting.size() > 0)
			wtType = Integer.parseInt(groupSetting.get(0).get("qtyTypeCode").toString());

		// Weight-wise stock only applies when the group's setting names a quantity type (1 to 4)
		// and the caller's weight-wise setting is non-zero. Otherwise the stock rows keep their
		// incoming amounts.
		if (wtType > 0 && wtWiseTraddingSetting != 0) {
			/*
			 * set Stock after calculating WtType And WtWise Stock Setting
			 */
			int stockInhandAcc = getStockInHandAccountCodeSetAgainstBsGroup(mainStuctureVm.getGroupCode());
			AccountBalancesViewModel opneingObj = new AccountBalancesViewModel();

			// The first stock row on the expenses side is treated as opening stock and supplies
			// the purchase rate and fallback amount. If none is found, the fresh object's getters
			// are used.
			for (AccountBalancesViewModel accountBalancesViewModel : expensesList) {
				if (accountBalancesViewModel.getIsStockAccount()) {
					opneingObj = accountBalancesViewModel;
					break;
				}
			}

			// wtType picks which quantity drives valuation: 1 pieces, 2 gross weight, 3 net
			// weight, 4 fine weight. Any other value leaves the rate at zero.
			BigDecimal rate = BigDecimal.ZERO, amt = BigDecimal.ZERO, closingWeight = BigDecimal.ZERO;

			if (wtType == 1)
				rate = opneingObj.getPurRatePcs() == null ? BigDecimal.ZERO : opneingObj.getPurRatePcs();
			else if (wtType == 2)
				rate = opneingObj.getPurRateGr() == null ? BigDecimal.ZERO : opneingObj.getPurRateGr();
			else if (wtType == 3)
				rate = opneingObj.getPurRateNet() == null ? BigDecimal.ZERO : opneingObj.getPurRateNet();
			else if (wtType == 4)
				rate = opneingObj.getPurRateFine() == null ? BigDecimal.ZERO : opneingObj.getPurRateFine();

			amt = opneingObj.getAmount() == null ? BigDecimal.ZERO : opneingObj.getAmount();

			for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {

				if (accountBalancesViewModel.getIsStockAccount()) {

					if (wtType == 1) {
						// Closing weight is the expenses-side quantity less the income-side
						// quantity: 10 pcs in and 4 pcs out leave 6, valued at the opening rate
						// times 6.
						closingWeight = new BigDecimal(expencesSideWtTotal.get("pcs").toString())
								.subtract(new BigDecimal(incomSideWtTotal.get("pcs").toString()));
						accountBalancesViewModel.setAmount(
								rate.multiply(closingWeight == null ? BigDecimal.ZERO : closingWeight));
					}

					else if (wtType == 2) {
						closingWeight = new BigDecimal(expencesSideWtTotal.get("grWt").toString())
								.subtract(new BigDecimal(incomSideWtTotal.get("grWt").toString()));
						accountBalancesViewModel.setAmount(
								rate.multiply(closingWeight == null ? BigDecimal.ZERO : closingWeight));
					}

					else if (wtType == 3) {
						closingWeight = new BigDecimal(expencesSideWtTotal.get("netWt").toString())
								.subtract(new BigDecimal(incomSideWtTotal.get("netWt").toString()));
						accountBalancesViewModel.setAmount(
								rate.multiply(closingWeight == null ? BigDecimal.ZERO : closingWeight));
					}

					else if (wtType == 4) {
						closingWeight = new BigDecimal(expencesSideWtTotal.get("fineWt").toString())
								.subtract(new BigDecimal(incomSideWtTotal.get("fineWt").toString()));
						accountBalancesViewModel.setAmount(
								rate.multiply(closingWeight == null ? BigDecimal.ZERO : closingWeight));
					}

					// A zero valuation, from a zero rate or zero closing weight, falls back to the
					// opening stock amount.
					if (accountBalancesViewModel.getAmount().compareTo(BigDecimal.ZERO) == 0)
						accountBalancesViewModel.setAmount(amt);

					// The closing stock row is re-pointed to the group's stock-in-hand account so
					// later matching by account code finds it.
					accountBalancesViewModel.setAccountCode(stockInhandAcc);

					// Only setting value 1 writes the computed weight and amount back through the
					// CRUD service. Other non-zero values compute without saving.
					if (wtWiseTraddingSetting == 1)
						tradAccCrudOperService.updateWtAndAmtOfOpeningOrClosingStk(false, mainStuctureVm.getReportId(),
								mainStuctureVm.getGroupCode(), closingWeight, accountBalancesViewModel.getAmount());

					// Only the first stock row on the income side is revalued.
					break;
				}
			}
		}

		BigDecimal incomeSideTotal = getTotalsFromAccountBalancesViewModel(incomeList);
		BigDecimal expensesSideTotal = getTotalsFromAccountBalancesViewModel(expensesList);
		BigDecimal saleAmount = getNetSalesAmountByEntryGroup(incomeList);

		mainStuctureVm.setSalesAmount(saleAmount);
		mainStuctureVm.setIncomeList(incomeList);

		if (incomeSideTotal.compareTo(expensesSideTotal) == 1) {
			// for Profit, Income Side

			BigDecimal profitAmount = incomeSideTotal.subtract(expensesSideTotal);
			// Weight gains use the same direction as the amounts: income-side quantity less
			// expenses-side quantity. They are only set when there is a profit.
			BigDecimal profitPcs = ((BigDecimal) incomSideWtTotal.get("pcs"))
					.subtract((BigDecimal) expencesSideWtTotal.get("pcs"));
			BigDecimal profitGrWt = ((BigDecimal) incomSideWtTotal.get("grWt"))
					.subtract((BigDecimal) expencesSideWtTotal.get("grWt"));
			BigDecimal profitNetWt = ((BigDecimal) incomSideWtTotal.get("netWt"))
					.subtract((BigDecimal) expencesSideWtTotal.get("netWt"));
			BigDecimal profitFineWt = ((BigDecimal) incomSideWtTotal.get("fineWt"))
					.subtract((BigDecimal) expencesSideWtTotal.get("fineWt"));

			mainStuctureVm.setGrossProfitAmount(profitAmount.setScale(2, RoundingMode.HALF_EVEN));
			mainStuctureVm.setGrossProfitPcs(profitPcs);
			mainStuctureVm.setGrossProfitGrWt(profitGrWt);
			mainStuctureVm.setGrossProfitNetWt(profitNetWt);
			mainStuctureVm.setGrossProfitFineWt(profitFineWt);

			if (saleAmount.compareTo(BigDecimal.ZERO) != 0) {

				// The result of this expression is discarded; only the next statement sets the
				// percentage.
				profitAmount.divide(saleAmount, 2, RoundingMode.HALF_EVEN)
						.multiply(new BigDecimal("100.00").setScale(2));
				mainStuctureVm.setGrossProfitPercentage(profitAmount.divide(saleAmount, 2, RoundingMode.HALF_EVEN)
						.multiply(new BigDecimal("100.00")).setScale(2));
			} else {
				mainStuctureVm.setGrossProfitPercentage(new BigDecimal("100.00"));
			}

			mainStuctureVm.setTotal(incomeSideTotal);
			mainStuctureVm.setPcsTotal(new BigDecimal(incomSideWtTotal.get("pcs").toString()));
			mainStuctureVm.setGrWtTotal(new BigDecimal(incomSideWtTotal.get("grWt").toString()));
			mainStuctureVm.setNetWtTotal(new BigDecimal(incomSideWtTotal.get("netWt").toString()));
			mainStuctureVm.setFineWtTotal(new BigDecimal(incomSideWtTotal.get("fineWt").toString()));
		}

		else if (incomeSideTotal.compareTo(expensesSideTotal) == -1) {
			// for loss, expenses side

			BigDecimal lossAmount = expensesSideTotal.subtract(incomeSideTotal);
			mainStuctureVm.setGrossLossAmount(lossAmount.setScale(2, RoundingMode.HALF_EVEN));

			BigDecimal lossPcs = ((BigDecimal) expencesSideWtTotal.get("pcs"))
					.subtract((BigDecimal) incomSideWtTotal.get("pcs"));
			BigDecimal lossGrWt = ((BigDecimal) expencesSideWtTotal.get("grWt"))
					.subtract((BigDecimal) incomSideWtTotal.get("grWt"));
			BigDecimal lossNetWt = ((BigDecimal) expencesSideWtTotal.get("netWt"))
					.subtract((BigDecimal) incomSideWtTotal.get("netWt"));
			BigDecimal lossFineWt = ((BigDecimal) expencesSideWtTotal.get("fineWt"))
					.subtract((BigDecimal) incomSideWtTotal.get("fineWt"));

			mainStuctureVm.setGrossLossPcs(lossPcs);
			mainStuctureVm.setGrossLossGrWt(lossGrWt);
			mainStuctureVm.setGrossLossNetWt(lossNetWt);
			mainStuctureVm.setGrossLossFineWt(lossFineWt);

			if (saleAmount.compareTo(BigDecimal.ZERO) != 0) {
				mainStuctureVm.setGrossLossPercentage(lossAmount.divide(saleAmount, 2, RoundingMode.HALF_EVEN)
						.multiply(new BigDecimal("100.00")));
			}

			else {
				mainStuctureVm.setGrossLossPercentage(new BigDecimal("100.00"));
			}

			mainStuctureVm.setPcsTotal(new BigDecimal(expencesSideWtTotal.get("pcs").toString()));
			mainStuctureVm.setGrWtTotal(new BigDecimal(expencesSideWtTotal.get("grWt").toString()));
			mainStuctureVm.setNetWtTotal(new BigDecimal(expencesSideWtTotal.get("netWt").toString()));
			mainStuctureVm.setFineWtTotal(new BigDecimal(expencesSideWtTotal.get("fineWt").toString()));
			mainStuctureVm.setTotal(expensesSideTotal);
		} else {
			mainStuctureVm.setTotal(expensesSideTotal);
		}

		// These four setters run on every branch and overwrite the income-side weight totals set
		// in the profit branch, so the stored totals are always the expenses-side ones.
		mainStuctureVm.setPcsTotal(new BigDecimal(expencesSideWtTotal.get("pcs").toString()));
		mainStuctureVm.setGrWtTotal(new BigDecimal(expencesSideWtTotal.get("grWt").toString()));
		mainStuctureVm.setNetWtTotal(new BigDecimal(expencesSideWtTotal.get("netWt").toString()));
		mainStuctureVm.setFineWtTotal(new BigDecimal(expencesSideWtTotal.get("fineWt").toString()));

		return mainStuctureVm;
	}

}
