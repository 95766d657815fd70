package com.acme.accounting.service;

import static com.acme.accounting.service.Books.BANK;
import static com.acme.accounting.service.Books.INDIRECT_EXPENSES;
import static com.acme.accounting.service.Books.INDIRECT_INCOME;
import static com.acme.accounting.service.Books.INTEREST;
import static com.acme.accounting.service.Books.PROFIT_AND_LOSS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.ProfitAndLossAccStmntViewModel;
import com.acme.accounting.service.model.ProfitAndLossStatementMainViewModel;
import com.acme.accounting.service.model.ProvisionViewModel;
import com.acme.common.core.component.TenantIdentity;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The profit and loss account of the year of Books (tenant 1200): the statement with its totals,
 * the totals of its groups, a provision saved, listed and deleted, the schedule of the indirect
 * expenses, and the statement from a given gross loss.
 */
class ProfitAndLossAccountStatementServiceTest {

	@Test
	void statementGroupTotalsProvisionsAndSchedule() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1200);
		tenant.setCompCode(1200);
		tenant.setFirmFinYearId(2026);
		Books.post(context);
		ProfitAndLossAccountStatementService service = context.getBean(ProfitAndLossAccountStatementService.class);
		// One input serves the whole test. The schedule group and the gross loss are set on it
		// last, because each stays for every later call.
		InputsForTradingAccountGenerationVm year = new InputsForTradingAccountGenerationVm();
		year.setFromDate(Books.YEAR_START);
		year.setToDate(Books.YEAR_END);

		// the gross profit of the trading account (80,000) and the interest (2,000) against the rent
		// (12,000): income 82,000, expenses 12,000, net profit 70,000; each group nets its side
		ProfitAndLossStatementMainViewModel statement = service.getProfitAndLossAccountStatement(year);
		// Profit And Loss stands at 10,000 on the expenses side: its 12,000 of expenses net of
		// 2,000 of income.
		assertEquals(List.of("Gross Profit 0 80000.00", "Profit And Loss 10000.00 0", "Indirect Expenses 12000.00 0",
				"Shop Rent 12000.00 0", "Indirect Income 0 2000.00", "Bank Interest 0 2000.00"),
				lines(statement.getProfitAndLossAccStmntViewModelList()));
		// When there is a profit, the net loss stays null.
		assertEquals("12000.00 82000.00 70000.00 null 82000.00", statement.getTotalExpenses() + " "
				+ statement.getTotalIncome() + " " + statement.getNetProfit() + " " + statement.getNetLoss() + " "
				+ statement.getTotal());

		// the groups' totals from the balances: 12,000 - 2,000 for the whole tree, each group on its side
		assertEquals(new BigDecimal("10000.00"),
				service.getAccountsTotalOfGivenBsGroups(year, List.of(PROFIT_AND_LOSS, INDIRECT_EXPENSES, INDIRECT_INCOME)));
		assertEquals(List.of("Profit And Loss 10000.00 0", "Indirect Expenses 12000.00 0", "Indirect Income 0 2000.00"),
				lines(service.updateTotalsAgainstBsGroup(service.getListOfProfitAndLossBsSubGroups(), year)));

		// 1,500 of interest accrued on the last day (to the bank): income 83,500, net profit 71,500; a
		// second provision of the same account on the same day is refused
		ProvisionViewModel interest = new ProvisionViewModel();
		interest.setDate(Books.YEAR_END);
		interest.setLocationCode(Books.HEAD_OFFICE);
		interest.setProfitAndLossAccountCode(INTEREST);
		interest.setProvisionAccountCode(BANK);
		interest.setPlcrDr("Cr");
		interest.setAmount(new BigDecimal("1500.00"));
		// The first save answers true, and a second one for the same account and day answers
		// false.
		assertTrue(service.saveProvisions(interest));
		assertFalse(service.saveProvisions(interest));
		List<ProvisionViewModel> provisions = service.getProvisionsList(year);
		assertEquals(List.of("3006 3003 Cr 1500.00"), provisions.stream().map(p -> p.getProfitAndLossAccountCode() + " "
				+ p.getProvisionAccountCode() + " " + p.getPlcrDr() + " " + p.getAmount()).toList());
		// 70,000 + 1,500 of accrued interest = 71,500.
		assertEquals(new BigDecimal("71500.00"), service.getProfitAndLossAccountStatement(year).getNetProfit());
		// Deleting the provision returns the year to its own figures for the checks below.
		service.deleteProvision(provisions.get(0).getOwnCode());
		assertEquals(List.of(), service.getProvisionsList(year));

		// the schedule of the indirect expenses, under the gross profit
		year.setScheduledBsGroupCode(INDIRECT_EXPENSES);
		assertEquals(List.of("Gross Profit 0 80000.00", "Indirect Expenses 12000.00 0", "Shop Rent 12000.00 0"),
				lines(service.getListOfSubGroupsAndAccountsForSchedulePrint(year)));

		// a gross loss of 5,000 given without a gross profit: 17,000 of expenses against 2,000 of income
		year.setGrossLoss(new BigDecimal("5000.00"));
		// 17,000 - 2,000 = 15,000.
		assertEquals(new BigDecimal("15000.00"), service.getProfitAndLossAccountStatement(year).getNetLoss());
	}

	private static List<String> lines(List<ProfitAndLossAccStmntViewModel> lines) {
		return lines.stream().map(l -> l.getMainName() + " " + l.getExpensesAmount() + " " + l.getIncomeAmount()).toList();
	}
}
