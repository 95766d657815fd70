package com.acme.accounting.service;

import static com.acme.accounting.service.Books.CAPITAL_GROUP;
import static com.acme.accounting.service.Books.CREDITORS;
import static com.acme.accounting.service.Books.CURRENT_ASSETS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.BalanceSheetBsGroupAndAccountVM;
import com.acme.accounting.service.model.BalanceSheetStatementViewModel;
import com.acme.accounting.service.model.InputsForBalanceSheetStatementVm;
import com.acme.accounting.service.model.ProvisionViewModel;
import com.acme.common.core.component.TenantIdentity;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The balance sheet of Books on the last day of the year (tenant 1220): the closing balances
 * stored, the statement with its two sides, the groups of the balance sheet, two groups' print
 * order swapped, the schedules of the groups, and a provision on the liabilities.
 */
class BalanceSheetStatementServiceTest {

	@Test
	@SuppressWarnings("unchecked")
	void closingStatementGroupsAndSchedules() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1220);
		tenant.setCompCode(1220);
		tenant.setFirmFinYearId(2026);
		Books.post(context);
		BalanceSheetStatementService service = context.getBean(BalanceSheetStatementService.class);
		InputsForBalanceSheetStatementVm inputs = new InputsForBalanceSheetStatementVm();
		inputs.setToDate(Books.YEAR_END);
		// The statement and the schedules below read the closing balances stored under this report
		// id.
		long report = service.calculateClosingOfAccounts(inputs);

		// assets: cash 258,000 (150,000 - 60,000 + 180,000 - 12,000) and bank 2,000 under the current
		// assets, the gold stock 50,000: 310,000; liabilities: capital 200,000, the supplier's 40,000 and
		// the net profit 70,000 (80,000 gross + 2,000 - 12,000): 310,000
		BalanceSheetStatementViewModel sheet = service.getBalanceSheetStatment(inputs, report);
		assertEquals(List.of("Current Assets 260000.00", "Cash In Hand 258000.00", "Cash 258000.00", "City Bank 2000.00",
				"Stock In Hand 50000.00", "Gold Stock 50000.00"), lines(sheet.getAssetsBsGroupAndAccountList()));
		assertEquals(List.of("Capital Account 200000.00", "Owner Capital 200000.00", "Sundry Creditors 40000.00",
				"Gold Supplier 40000.00"), lines(sheet.getLiabilitiesBsGroupAndAccountList()));
		assertEquals("70000.00 310000.00 310000.00 0.00", sheet.getNetProfit() + " " + sheet.getAssetsTotal() + " "
				+ sheet.getLiabilityTotal() + " " + sheet.getDifference());

		// the groups outside trading (13) and profit and loss (10), and those of the current assets
		assertEquals(List.of(0, 1, 2, 4, 20, 3), service.getBalanceSheetGroupList(0));
		assertEquals(List.of(2, 3), service.getBalanceSheetGroupList(CURRENT_ASSETS));
		// the creditors and the capital take each other's print sequence: the creditors come first
		AccountsBsGroup capital = service.updateAccountsBsGroup(List.of(Map.of("bsGroupCode", CREDITORS,
				"printSequenceNo", 2), Map.of("bsGroupCode", CAPITAL_GROUP, "printSequenceNo", 1)));
		assertEquals(2, capital.getPrintSequenceNo());
		// A fresh closing calculation is made, and it shows the swapped order.
		assertEquals(List.of("Sundry Creditors 40000.00", "Gold Supplier 40000.00", "Capital Account 200000.00",
				"Owner Capital 200000.00"), lines(service.getBalanceSheetStatment(inputs,
						service.calculateClosingOfAccounts(inputs)).getLiabilitiesBsGroupAndAccountList()));

		// a schedule for each group with balances, in the order of the group list; the current
		// assets' holds the cash in hand group below it
		inputs.setReportId(report);
		List<Map<String, Object>> schedules = service.balanceSheetSchedulePrintBySequence(inputs);
		assertEquals(List.of("CAPITAL ACCOUNT", "CURRENT ASSETS", "SUNDRY CREDITORS", "STOCK IN HAND", "CASH IN HAND"),
				schedules.stream().map(s -> ((AccountsBsGroup) s.get("bsGroupInfo")).getName()).toList());
		// The current assets add up to 2000 of bank plus 258000 of cash in hand, 260000.
		assertEquals(List.of("Current Assets 260000.00", "City Bank 2000.00", "Cash In Hand 258000.00", "Cash 258000.00"),
				lines((List<BalanceSheetBsGroupAndAccountVM>) schedules.get(1).get("accountAndBsGroupList")));

		// 3,000 of rent provided for on the last day (owed to the supplier) goes on the liabilities as
		// 3,000; with the net profit of 67,000 the sides still balance
		ProvisionViewModel rent = new ProvisionViewModel();
		rent.setDate(Books.YEAR_END);
		rent.setLocationCode(Books.HEAD_OFFICE);
		rent.setProfitAndLossAccountCode(Books.RENT);
		rent.setProvisionAccountCode(Books.SUPPLIER);
		// The rent is debited to profit and loss, so the net profit falls from 70000 to 67000.
		rent.setPlcrDr("Dr");
		rent.setAmount(new BigDecimal("3000.00"));
		context.getBean(ProfitAndLossAccountStatementService.class).saveProvisions(rent);
		sheet = service.getBalanceSheetStatment(inputs, report);
		// The provision lines follow the four lines of the creditors and the capital.
		assertEquals(List.of("Provission 3000.00", "Gold Supplier 3000.00"),
				lines(sheet.getLiabilitiesBsGroupAndAccountList()).subList(4, 6));
		// Liabilities are 200000 + 40000 + 3000 + 67000 = 310000, the same as before.
		assertEquals("67000.00 310000.00 310000.00 0.00", sheet.getNetProfit() + " " + sheet.getAssetsTotal() + " "
				+ sheet.getLiabilityTotal() + " " + sheet.getDifference());
	}

	private static List<String> lines(List<BalanceSheetBsGroupAndAccountVM> lines) {
		return lines.stream().map(l -> l.getMainName() + " " + l.getClosingBalance()).toList();
	}
}
