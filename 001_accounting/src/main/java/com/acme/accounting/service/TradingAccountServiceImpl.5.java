package com.acme.accounting.service;

import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.data.repository.AccountingDataRepository;
import com.acme.accounting.service.model.AccountBalancesViewModel;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.accounting.service.model.TradingAcStockViewModel;
import com.acme.accounting.service.model.TradingAccountViewModel;
import com.acme.accounting.service.model.TradingGroupViewModel;
import com.acme.common.core.component.TenantIdentity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.map.HashedMap;
import org.hibernate.Query;
import org.springframework.stereotype.Service;

@Service
public class TradingAccountServiceImpl implements TradingAccountService {

	private AccountingDataRepository accountingDataRepository;

	// Sums the balance amounts of the accounts in the list, skipping
	// entries that belong to account code 0 (the placeholder rows).
	private BigDecimal getTotalsFromAccountBalancesViewModel(List<AccountBalancesViewModel> incomeList) {

		BigDecimal result = BigDecimal.ZERO;

		for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {
			if (accountBalancesViewModel.getAccountCode() != 0) {
				// Amounts are added with their sign. An empty list returns zero.
				result = result.add(accountBalancesViewModel.getAmount());
			}
		}

		return result;
	}

	// Totals the four weight buckets (pieces, gross, net, fine) across the accounts in
	// the list.
	private Map<String, Object> getWeightTotal(List<AccountBalancesViewModel> incomeList) {

		// Callers read the results by the keys "pcs", "grWt", "netWt" and "fineWt". A list with no
		// rows, or only null quantities, yields four zeros.
		Map<String, Object> incomeTotalWt = new HashedMap();

		BigDecimal incomePcs = BigDecimal.ZERO;
		BigDecimal incomeGrWt = BigDecimal.ZERO;
		BigDecimal incomeNetWt = BigDecimal.ZERO;
		BigDecimal incomeFineWt = BigDecimal.ZERO;

		for (AccountBalancesViewModel accountBalancesViewModel : incomeList) {
			// A null quantity is skipped rather than counted as zero, so one missing field does
			// not stop the other totals.
			if (accountBalancesViewModel.getQty1() != null) {
				incomePcs = incomePcs.add(accountBalancesViewModel.getQty1());
			}
			if (accountBalancesViewModel.getQty2() != null) {
				incomeGrWt = incomeGrWt.add(accountBalancesViewModel.getQty2());
			}
			if (accountBalancesViewModel.getQty3() != null) {
				incomeNetWt = incomeNetWt.add(accountBalancesViewModel.getQty3());
			}
			if (accountBalancesViewModel.getQty4() != null) {
				incomeFineWt = incomeFineWt.add(accountBalancesViewModel.getQty4());
			}
		}

		incomeTotalWt.put("pcs", incomePcs);
		incomeTotalWt.put("grWt", incomeGrWt);
		incomeTotalWt.put("netWt", incomeNetWt);
		incomeTotalWt.put("fineWt", incomeFineWt);
		return incomeTotalWt;
	}

	// Walks the account balances of the group and slots each non-zero row into the
	// income side or the expenses side based on its entry group. Entry group 29 goes
	// to the expenses list with its quantities negated; entry group 30 goes to the
	// income list with amount and quantities negated; any other row goes to the
	// expenses list when its amount is positive, otherwise to the income list with
	// the absolute amount.
	private Map<String, Object> addAccounts(TradingAcDisplayViewModel mainStuctureVm,
			List<TradingAccountViewModel> listOfaccountsWithBalnces) {

		List<AccountBalancesViewModel> incomeList = new ArrayList<>();
		List<AccountBalancesViewModel> expensesList = new ArrayList<>();

		AccountBalancesViewModel incomeAccount = new AccountBalancesViewModel();
		AccountBalancesViewModel expensesAccount = new AccountBalancesViewModel();
		AccountBalancesViewModel accountBalancesViewModel = new AccountBalancesViewModel();

		for (TradingAccountViewModel tradingAccountViewModel : listOfaccountsWithBalnces) {
			// Rows of other account groups are skipped. The per-row objects are not rebuilt for
			// those rows.
			if (tradingAccountViewModel.getAccountGroup() == mainStuctureVm.getGroupCode()) {

				// reset the per-row model objects so each list entry is fresh
				incomeAccount = new AccountBalancesViewModel();
				expensesAccount = new AccountBalancesViewModel();
				accountBalancesViewModel = new AccountBalancesViewModel();
				int entryGroup = tradingAccountViewModel.getEntryGroup();

				// Rows with a zero amount never reach either list. The amount must be non-null
				// here, because compareTo is called on it.
				if (tradingAccountViewModel.getAmount().compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}

				switch (entryGroup) {
				case 29:
					// expenses column, quantities negated
					expensesAccount.setAccountCode(tradingAccountViewModel.getAccountCode());
					expensesAccount.setAccountName(tradingAccountViewModel.getAccountName());
					expensesAccount.setEntryCode(tradingAccountViewModel.getEntryCode());
					expensesAccount.setAmount(tradingAccountViewModel.getAmount());
					expensesAccount.setIsStockAccount(false);
					expensesAccount.setEntryGroupCode(entryGroup);
					// Rows in entry groups 29 and 30 need non-null pieces and weights, since
					// negate is called on each. The default branch instead maps null weights to
					// zero, but it copies pieces as they are.
					expensesAccount.setQty1(tradingAccountViewModel.getPcs().negate());

					expensesAccount.setQty2(tradingAccountViewModel.getGrossWt().negate());
					expensesAccount.setQty3(tradingAccountViewModel.getNetWt().negate());
					expensesAccount.setQty4(tradingAccountViewModel.getFineWt().negate());

					expensesList.add(expensesAccount);

					break;
				case 30:
					// income column, amount and quantities negated
					incomeAccount.setAccountCode(tradingAccountViewModel.getAccountCode());
					incomeAccount.setAccountName(tradingAccountViewModel.getAccountName());
					incomeAccount.setEntryCode(tradingAccountViewModel.getEntryCode());
					// Only the amount is negated here; group 29 keeps the amount's sign and
					// negates only the quantities.
					incomeAccount.setAmount(tradingAccountViewModel.getAmount().negate());
					incomeAccount.setIsStockAccount(false);
					incomeAccount.setEntryGroupCode(entryGroup);
					incomeAccount.setQty1(tradingAccountViewModel.getPcs().negate());

					incomeAccount.setQty2(tradingAccountViewModel.getGrossWt().negate());
					incomeAccount.setQty3(tradingAccountViewModel.getNetWt().negate());
					incomeAccount.setQty4(tradingAccountViewModel.getFineWt().negate());

					incomeList.add(incomeAccount);
					break;

				default:
					// a positive amount goes to the expenses column, otherwise the row
					// goes to the income column with the absolute amount
					accountBalancesViewModel.setAccountCode(tradingAccountViewModel.getAccountCode());
					accountBalancesViewModel.setAccountName(tradingAccountViewModel.getAccountName());
					accountBalancesViewModel.setEntryCode(tradingAccountViewModel.getEntryCode());
					accountBalancesViewModel.setIsStockAccount(false);
					accountBalancesViewModel.setEntryGroupCode(entryGroup);
					// compareTo returns 1 only for a strictly positive amount. Zero was skipped
					// above, so the else branch handles negative amounts only.
					if (tradingAccountViewModel.getAmount().compareTo(BigDecimal.ZERO) == 1) {
						accountBalancesViewModel.setAmount(tradingAccountViewModel.getAmount());
						accountBalancesViewModel.setQty1(tradingAccountViewModel.getPcs());
						accountBalancesViewModel.setQty2((tradingAccountViewModel.getGrossWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getGrossWt().setScale(3, RoundingMode.HALF_UP)));
						accountBalancesViewModel.setQty3((tradingAccountViewModel.getNetWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getNetWt().setScale(3, RoundingMode.HALF_UP)));
						accountBalancesViewModel.setQty4((tradingAccountViewModel.getFineWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getFineWt().setScale(3, RoundingMode.HALF_UP)));

						expensesList.add(accountBalancesViewModel);
					} else {
						// A negative amount such as -250.00 is stored as 250.00 on the income
						// side. Its quantities keep their original sign.
						accountBalancesViewModel.setAmount(tradingAccountViewModel.getAmount().abs());
						accountBalancesViewModel.setQty1(tradingAccountViewModel.getPcs());
						accountBalancesViewModel.setQty2((tradingAccountViewModel.getGrossWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getGrossWt().setScale(3, RoundingMode.HALF_UP)));
						accountBalancesViewModel.setQty3((tradingAccountViewModel.getNetWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getNetWt().setScale(3, RoundingMode.HALF_UP)));
						accountBalancesViewModel.setQty4((tradingAccountViewModel.getFineWt() == null ? BigDecimal.ZERO
								: tradingAccountViewModel.getFineWt().setScale(3, RoundingMode.HALF_UP)));

						incomeList.add(accountBalancesViewModel);
					}

					break;

				}

			}

		}

		// Callers read the two lists under the keys "incomeList" and "expensesList".
		Map<String, Object> result = new HashedMap();
		result.put("incomeList", incomeList);
		result.put("expensesList", expensesList);

		return result;

	}

	// Builds the opening and closing stock rows for the trading group: opening rows go
	// to the expenses list, closing rows to the income list. When no stock row matches
	// the group, a zero closing/opening pair is added instead.
	private Map<String, Object> addStockBalances(TradingAcDisplayViewModel mainStuctureVm,
			List<TradingAcStockViewModel> listOfStockBalnaces, TradingGroupViewModel tradingGroupViewModel) {

		List<AccountBalancesViewModel> assets = new ArrayList<AccountBalancesViewModel>();
		List<AccountBalancesViewModel> incomeList = new ArrayList<AccountBalancesViewModel>();
		AccountBalancesViewModel accbalance = new AccountBalancesViewModel();
		boolean stockInhandAccountSetForGroup = false;
		boolean tradingGrpHasStockInHand = false;
		for (TradingAcStockViewModel tradingAcStockViewModel : listOfStockBalnaces) {

			// && binds tighter than ||, so a row matches when its account is the group's opening
			// stock account and it has a trading BS group, or when it has no trading BS group and
			// its own BS group equals the group code.
			if (tradingAcStockViewModel.getAccountCode() == tradingGroupViewModel.getStockInHandAcOpening()
					&& tradingAcStockViewModel.getBsGroupOfTrading() > 0
					|| (tradingAcStockViewModel.getBsGroupOfTrading() == 0
							&& tradingAcStockViewModel.getBsGroup() == tradingGroupViewModel.getGroupCode())) {

				tradingGrpHasStockInHand = true;
				accbalance = new AccountBalancesViewModel();

				// resolve the stock-in-hand account code for this stock row and keep
				// its account name on the row
				int stockInhandAcc = getStockInHandAccountCodeSetAgainstBsGroup(
						tradingAcStockViewModel.getBsGroupOfTrading());
				// A zero from the trading BS group lookup falls back to the row's own BS group.
				// The lookup also returns 0 for any group code of 0 or below, so a row with no
				// trading BS group always resolves through its BS group.
				if (stockInhandAcc == 0) {
					stockInhandAcc = getStockInHandAccountCodeSetAgainstBsGroup(
							tradingAcStockViewModel.getBsGroup());
				}

				// Account names are looked up within the current company and tenant. A missing
				// master row leaves the stock-in-hand name unset.
				TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
				AccountsMasterId id = new AccountsMasterId();

				id.setCompCode(tenantId.getCompCode());
				id.setTenantCode(tenantId.getTenantCode());
				id.setMasterCode(stockInhandAcc);

				AccountsMaster account = (AccountsMaster) accountingDataRepository.getById(AccountsMaster.class, id);

				if (account != null) {
					accbalance.setStkInHandAccName(account.getName());
				}

				// opening stock details row for this stock account
				accbalance.setAccountCode(stockInhandAcc);

				if (tradingAcStockViewModel.getBsGroup() == 13) {
					if (tradingAcStockViewModel.getAccountName() != null) {
						accbalance.setAccountName(tradingAcStockViewModel.getAccountName() + " Opening Stock");
					} else {
						accbalance.setAccountName("Opening Stock");
					}
				} else {
					accbalance.setAccountName("Opening Stock");
				}

				// setScale(2) with no rounding mode throws ArithmeticException when the value has
				// non-zero digits past two decimal places. Opening and closing stock amounts must
				// already fit two places.
				accbalance.setAmount(tradingAcStockViewModel.getOpeningStock().setScale(2));
				accbalance.setQty1(tradingAcStockViewModel.getOpeningPcs());
				// Opening weights are rounded half-up to three places, so 1.2345 becomes 1.235.
				// The closing weights further down are passed through unscaled.
				accbalance.setQty2(tradingAcStockViewModel.getOpeningGrWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setQty3(tradingAcStockViewModel.getOpeningNetWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setQty4(tradingAcStockViewModel.getOpeningfineWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setIsStockAccount(true);
				assets.add(accbalance);

				// closing stock details row for this stock account
				accbalance = new AccountBalancesViewModel();
				accbalance.setAccountCode(stockInhandAcc);
				// The closing name is tested against the trading group's code, while the opening
				// name above is tested against the row's own BS group. The two labels can
				// therefore differ for the same row.
				if (tradingGroupViewModel.getGroupCode() == 13) {
					if (tradingAcStockViewModel.getAccountName() != null) {
						accbalance.setAccountName(tradingAcStockViewModel.getAccountName() + " Closing Stock");
					} else {
						accbalance.setAccountName("Closing Stock");
					}
				} else {
					accbalance.setAccountName("Closing Stock");
				}
				accbalance.setQty1(tradingAcStockViewModel.getClosingPcs());

				accbalance.setQty2(tradingAcStockViewModel.getClosingGrWt());
				accbalance.setQty3(tradingAcStockViewModel.getClosingNetWt());
				accbalance.setQty4(tradingAcStockViewModel.getClosingfineWt());

				if (account != null) {
					accbalance.setStkInHandAccName(account.getName());
				}

				accbalance.setAmount(tradingAcStockViewModel.getClosingStock().setScale(2));
				accbalance.setIsStockAccount(true);
				incomeList.add(accbalance);

			}

			// This runs for every stock row, matched or not. The flag is overwritten on each pass,
			// so it only reflects the current row's account.
			stockInhandAccountSetForGroup = checkStockInhandAccountSetForGroup(tradingAcStockViewModel.getAccountCode());

			// An account that is no group's opening stock account, on a row that has a trading BS
			// group, gets its own closing and opening pair. This happens only when the group code
			// is 13, even if the row already matched above.
			if (!stockInhandAccountSetForGroup && tradingAcStockViewModel.getBsGroupOfTrading() != 0
					&& tradingGroupViewModel.getGroupCode() == 13) {

				accbalance = new AccountBalancesViewModel();
				accbalance.setAccountCode(tradingAcStockViewModel.getAccountCode());
				if (tradingAcStockViewModel.getAccountName() != null) {
					accbalance.setAccountName(tradingAcStockViewModel.getAccountName() + " Closing Stock");
				} else {
					accbalance.setAccountName(tradingAcStockViewModel.getBsGroup() + " Closing Stock");
				}

				accbalance.setAmount(tradingAcStockViewModel.getClosingStock().setScale(2));

				accbalance.setQty1(tradingAcStockViewModel.getClosingPcs());

				accbalance.setQty2(tradingAcStockViewModel.getClosingGrWt());
				accbalance.setQty3(tradingAcStockViewModel.getClosingNetWt());
				accbalance.setQty4(tradingAcStockViewModel.getClosingfineWt());

				accbalance.setIsStockAccount(true);
				incomeList.add(accbalance);

				// The next loop pass recomputes the flag, so this assignment does not carry over
				// to later rows.
				stockInhandAccountSetForGroup = true;
				accbalance = new AccountBalancesViewModel();
				accbalance.setAccountCode(tradingAcStockViewModel.getAccountCode());

				int stockInhandAcc = getStockInHandAccountCodeSetAgainstBsGroup(
						tradingAcStockViewModel.getBsGroupOfTrading());
				// The code set two lines up is replaced here by the stock-in-hand account of the
				// trading BS group.
				accbalance.setAccountCode(stockInhandAcc);// opening stock
															// details

				TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
				AccountsMasterId id = new AccountsMasterId();

				id.setCompCode(tenantId.getCompCode());
				id.setTenantCode(tenantId.getTenantCode());
				id.setMasterCode(stockInhandAcc);

				if (tradingAcStockViewModel.getAccountName() != null) {
					accbalance.setAccountName(tradingAcStockViewModel.getAccountName() + " Opening Stock");
				} else {
					accbalance.setAccountName(tradingAcStockViewModel.getBsGroup() + " Opening Stock");
				}
				accbalance.setAmount(tradingAcStockViewModel.getOpeningStock().setScale(2));
				accbalance.setQty1(tradingAcStockViewModel.getOpeningPcs());
				accbalance.setQty2(tradingAcStockViewModel.getOpeningGrWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setQty3(tradingAcStockViewModel.getOpeningNetWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setQty4(tradingAcStockViewModel.getOpeningfineWt().setScale(3, RoundingMode.HALF_UP));
				accbalance.setIsStockAccount(true);
				assets.add(accbalance);

			}
		}

		// A group with no matching stock row still gets a zero closing and opening pair, so each
		// side shows a stock line.
		if (!tradingGrpHasStockInHand) {

			int stockInhandAcc = getStockInHandAccountCodeSetAgainstBsGroup(tradingGroupViewModel.getGroupCode());

			accbalance = new AccountBalancesViewModel();

			// Account code 0 marks the row as not yet linked to an account.
			// getTotalsFromAccountBalancesViewModel leaves code 0 rows out of the amount total.
			if (stockInhandAcc == 0) {
				accbalance.setAccountCode(0);
				accbalance.setAccountName("Closing Stock (Select Account)");
			} else {

				// just to add closing stock
				accbalance.setAccountCode(stockInhandAcc);
				accbalance.setAccountName("Closing Stock");
			}
			accbalance.setAmount(BigDecimal.ZERO.setScale(2));

			accbalance.setIsStockAccount(true);
			incomeList.add(accbalance);

			accbalance = new AccountBalancesViewModel();
			accbalance.setAccountCode(0);
			if (stockInhandAcc == 0) {
				accbalance.setAccountCode(stockInhandAcc);
				accbalance.setAccountName("Opening Stock");
			} else {
				accbalance.setAccountCode(stockInhandAcc);
				accbalance.setAccountName("Opening Stock");
			}

			TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
			AccountsMasterId id = new AccountsMasterId();

			id.setCompCode(tenantId.getCompCode());
			id.setTenantCode(tenantId.getTenantCode());
			id.setMasterCode(stockInhandAcc);

			AccountsMaster account = (AccountsMaster) accountingDataRepository.getById(AccountsMaster.class, id);

			if (account != null) {
				accbalance.setStkInHandAccName(account.getName());
			}

			accbalance.setAmount(BigDecimal.ZERO.setScale(2));
			// The placeholder quantities are zero at scale 2, unlike the scale-3 weights on real
			// stock rows.
			accbalance.setQty1(BigDecimal.ZERO.setScale(2));
			accbalance.setQty2(BigDecimal.ZERO.setScale(2));
			accbalance.setQty3(BigDecimal.ZERO.setScale(2));
			accbalance.setQty4(BigDecimal.ZERO.setScale(2));

			accbalance.setIsStockAccount(true);
			assets.add(accbalance);
		}

		Map<String, Object> result = new HashMap<>();
		// The opening stock rows are returned under "expensesList", so they merge with the expense
		// side.
		result.put("expensesList", assets);
		result.put("incomeList", incomeList);

		return result;

	}

	// Fills the first opening stock row of the group's stock-in-hand account in the
	// expenses list with the group's calculated total, purchase rates and totals.
	// No-op if weight-wise trading is off, the group has no calculated details, or
	// no matching opening stock row exists.
	public List<AccountBalancesViewModel> updateExpencesList(List<AccountBalancesViewModel> expensesList,
			List<TradingAcDisplayViewModel> calculatedOpeningAmtWt, int groupCode, int weightWiseTrading) {

		List<TradingAcDisplayViewModel> groupDetails = calculatedOpeningAmtWt.stream()
				.filter(m -> m.getGroupCode() == groupCode).collect(Collectors.toList());

		// Only the first calculated entry for the group is used when several share the group code.
		if (groupDetails != null && groupDetails.size() > 0 && weightWiseTrading > 0) {

			TradingAcDisplayViewModel grpDetails = groupDetails.get(0);

			// The group code of the selected entry equals groupCode because of the filter above.
			int stkInHandAccount = getStockInHandAccountCodeSetAgainstBsGroup(groupDetails.get(0).getGroupCode());

			for (AccountBalancesViewModel tradingAcDisplayViewModel : expensesList) {
				// Rows are matched on the account code plus a case-insensitive "opening stock" in
				// the name, so every row checked needs a non-null name. Rows named by
				// addStockBalances, such as "X Opening Stock", satisfy this.
				if (stkInHandAccount == tradingAcDisplayViewModel.getAccountCode()
						&& tradingAcDisplayViewModel.getAccountName().toLowerCase().contains("opening stock")) {

					tradingAcDisplayViewModel.setAmount(grpDetails.getTotal());
					tradingAcDisplayViewModel.setPurRateNet(grpDetails.getPurRate());
					tradingAcDisplayViewModel.setPurRateGr(grpDetails.getGrossPurRate());
					tradingAcDisplayViewModel.setPurRatePcs(grpDetails.getPcsPurRate());
					tradingAcDisplayViewModel.setPurRateFine(grpDetails.getFinePurRate());

					tradingAcDisplayViewModel.setPreAmount(grpDetails.getTotalExpences());
					tradingAcDisplayViewModel.setPreQty1(grpDetails.getPcsTotal());
					tradingAcDisplayViewModel.setPreQty2(grpDetails.getGrWtTotal());
					tradingAcDisplayViewModel.setPreQty3(grpDetails.getNetWtTotal());
					tradingAcDisplayViewModel.setPreQty4(grpDetails.getFineWtTotal());

					// Only the first matching opening stock row is updated. Later rows for the
					// same account keep their values.
					break;
				}
			}
		}
		return expensesList;
	}

	// Returns the stock-in-hand account code tied to the given BS group, or 0
	// when no group is supplied. The code is read from the group's
	// openingStockAccountCode.
	private int getStockInHandAccountCodeSetAgainstBsGroup(int groupCode) {

		// the lookup is scoped to the current tenant
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		if (groupCode > 0) {

			// COALESCE turns a group with no opening stock account into 0. Callers treat 0 as no
			// account set.
			queryString = new StringBuilder().append(" SELECT COALESCE(openingStockAccountCode,0) FROM AccountsBsGroup ")
					.append(" WHERE id.masterCode =:groupCode ").append(" AND id.compCode=:compCode ")
					.append(" AND id.tenantCode=:tenantCode ");
			Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
			hqlQuery.setParameter("compCode", tenantId.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
			hqlQuery.setParameter("groupCode", groupCode);

			// The cast relies on the group key plus tenant identifying at most one AccountsBsGroup
			// row.
			return (Integer) hqlQuery.uniqueResult();
		} else {
			return 0;
		}
	}

	// Checks whether any BS group is already using the given account as its
	// opening-stock account.
	private boolean checkStockInhandAccountSetForGroup(int accountCode) {

		// the lookup is scoped to the current tenant
		TenantIdentity tenantId = accountingDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT COUNT(openingStockAccountCode) FROM AccountsBsGroup ")
				.append(" WHERE openingStockAccountCode =:accountCode ").append(" AND id.compCode=:compCode ")
				.append(" AND id.tenantCode=:tenantCode ");
		Query hqlQuery = accountingDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantId.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantId.getTenantCode());
		hqlQuery.setParameter("accountCode", accountCode);

		// HQL COUNT yields a Long, hence this cast rather than an Integer one.
		long count = (Long) hqlQuery.uniqueResult();

		// Any non-zero count, including duplicates across several groups, gives true.
		if (count == Long.parseLong("0")) {
			return false;
		} else {
			return true;
		}

	}

}
