/*
 * Runs TradingAccCrudOperService through one saved report in a fixed order: lines saved, receipts
 * stored, totals read, average and receipt rates written, opening stock changed, everything read
 * back, rates copied under a second number, and rows deleted. Every call names the report by
 * REPORT, and later assertions read what earlier calls wrote, so the steps cannot be reordered or
 * skipped without breaking the checks that follow.
 */
package com.acme.accounting.service;

import static com.acme.accounting.service.TradingFixture.GOLD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.AccountBalancesViewModel;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.accounting.service.model.TradingAcDisplayViewModel;
import com.acme.common.core.component.TenantIdentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The working data of one weight-wise trading report (number 101001) of the gold group: its lines,
 * the smith receipts with the issue groups they are adjusted against, the average rates and the
 * receipt valuation, and the report removed again.
 */
class TradingAccCrudOperServiceTest {

	/**
	 * TradingFixture.masters stores 1010 times 100, so 101000, as this tenant's report number
	 * start, and 101001 lies one above it.
	 */
	private static final int REPORT = 101001;

	@Test
	void dataOfOneReport() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		// masters reads the tenant and company codes from this bean, so they must be set before it
		// runs.
		tenant.setTenantCode(1010);
		tenant.setCompCode(1010);
		tenant.setFirmFinYearId(2026);
		TradingFixture.masters(context);
		// On top of the goldSetting defaults (item accounting group 501), the setting gets
		// itemAccGrpCodeForRecVal 502, the group that the receipt rows below are adjusted against.
		TradingFixture.goldSetting(context, "itemAccGrpCodeForRecVal", 502);
		List<Map<String, Object>> settings = context.getBean(TradingAccountService.class).getTradingSettingBrowse();
		TradingAccCrudOperService service = context.getBean(TradingAccCrudOperService.class);

		TradingAcDisplayViewModel gold = new TradingAcDisplayViewModel();
		gold.setGroupCode(GOLD);
		gold.setWtType(3);
		AccountBalancesViewModel opening = line("Opening Stock", 2003, 1, "10.000", "50000.00");
		opening.setPurRateNet(new BigDecimal("5000.00"));
		opening.setPreQty3(new BigDecimal("10.000"));
		opening.setPreAmount(new BigDecimal("50000.00"));
		gold.setExpensesList(new ArrayList<>(Arrays.asList(opening, line("Gold Purchase", 2001, 3, "20.000", "100000.00"),
				line("Gold Smith Rec", -1, 4, "5.500", "0.00"))));
		gold.setIncomeList(new ArrayList<>(Arrays.asList(line("Gold Sales", 2002, 3, "10.000", "60000.00"),
				line("Closing Stock", 2003, 2, "25.500", "0.00"))));
		InputsForTradingAccountGenerationVm inputs = new InputsForTradingAccountGenerationVm();
		inputs.setFromDate(TradingFixture.YEAR_START);
		inputs.setToDate(TradingFixture.YEAR_END);
		service.saveTradingData(Arrays.asList(gold), inputs, settings, REPORT);

		// receipts as the SCM service answers: one adjusted against group 502, one (weight 0) that
		// the setting values by net weight against its group 502, one of a group without setting
		service.saveRecRefInTable(Arrays.asList(receipt(501, 502, "4.000", "4.000"), receipt(501, 0, "0", "1.500"),
				receipt(777, 0, "0", "2.000")), settings, REPORT);
		// Both 501 receipts merge into one row: 4.000 from the first plus the net 1.500 of the
		// second gives 5.50, while the group 777 receipt leaves no row at all.
		assertEquals(Arrays.asList("501 502 5.50"), service.getRecRefFromTable(REPORT).stream()
				.map(r -> r.get("recGroupCode") + " " + r.get("issueGroupCode") + " " + r.get("recQty")).collect(Collectors.toList()));

		// for the average rate: the expense lines but the opening (25.500 g for 100,000) and the
		// opening before the period (10 g for 50,000)
		Map<String, Object> totals = service.getExpAmtAndWtTotalOfGroup(REPORT, GOLD);
		// Worked: 20.000 + 5.500 + 10.000 of the opening gives 35.50, and 100000 + 0 + 50000 gives
		// 150000.00; the map values come back with two decimals although the lines were saved with
		// three.
		assertEquals("35.50 150000.00", totals.get("wtTotal") + " " + totals.get("amtTotal"));
		service.updateNewAvgRateInTable(REPORT, GOLD, new BigDecimal("4800.00"));
		// Rewrites the income amounts with the new rate: in the read-back, the closing stock of
		// 25.5 g becomes 25.5 × 4800 = 122400.00, while sales keep 60000.00.
		service.updateIncomeListAmtByNewAvgRate(REPORT, GOLD, new BigDecimal("4800.00"));
		assertEquals(new BigDecimal("4800.00"), service.getAvgRateOfGrp(REPORT, GOLD));

		// valuation of the receipts at the rate of their issue group
		service.updateIssueAvgRateInTable(REPORT, 501, 502, new BigDecimal("4600.00"));
		// Each amount is recQty times 4600: 4.00 × 4600.00 = 18400.0000 and 1.50 × 4600.00 =
		// 6900.0000, scale 4 because both factors have scale 2. The receipt that came with a
		// weight has referenceFlag true, and the one valued by net weight has false.
		assertEquals(Arrays.asList("4.00 18400.0000 true", "1.50 6900.0000 false"), service.getRecValuationDetails(REPORT, GOLD)
				.stream().map(r -> r.get("recQty") + " " + r.get("amount") + " " + r.get("referenceFlag")).collect(Collectors.toList()));
		// 25300.00 is 18400 + 6900, the two receipt values above; after this call the group
		// reports its valuation as done.
		service.updateAmtOfRecInTable(REPORT, GOLD, new BigDecimal("25300.00"), true, true);
		assertEquals(new BigDecimal("25300.00"), service.getAmtOfRec(REPORT, GOLD));
		assertTrue(service.getValDoneFlagOfGrp(REPORT, GOLD));
		// With true, the opening stock line is the one changed, as the read-back shows: 12.00 g
		// for 60000.00.
		service.updateWtAndAmtOfOpeningOrClosingStk(true, REPORT, GOLD, new BigDecimal("12.000"), new BigDecimal("60000.00"));

		TradingAcDisplayViewModel read = service.getTradingDataFromTableForDisplay(REPORT).get(0);
		assertEquals("GOLD ORNAMENTS 4800.00", read.getGroupName() + " " + read.getPurRate());
		assertEquals(Arrays.asList("Opening Stock 12.00 60000.00", "Gold Purchase 20.00 100000.00", "Gold Smith Rec 5.50 25300.00"),
				lines(read.getExpensesList()));
		assertEquals(Arrays.asList("Gold Sales 10.00 60000.00", "Closing Stock 25.50 122400.00"), lines(read.getIncomeList()));

		// the rates kept apart (under the negated number) for a later run of the same report
		service.saveTradGroupAvgRateDetails(-REPORT, Arrays.asList(read));
		assertEquals(Arrays.asList("12.000 60000.00", "20.000 100000.00", "5.500 25300.00"), service
				.getTradGroupAvgRateDetails(-REPORT, GOLD, 1).stream().map(r -> r.get("weight") + " " + r.get("amount"))
				.collect(Collectors.toList()));

		service.deleteDataFromAllTablesOfGivenReportId(REPORT);
		assertTrue(service.getTradingDataFromTableForDisplay(REPORT).isEmpty());
		assertTrue(service.getRecRefFromTable(REPORT).isEmpty());
		assertTrue(service.getTradGroupAvgRateDetails(REPORT, GOLD, 0).isEmpty());
	}

	private static AccountBalancesViewModel line(String name, int account, int type, String netWt, String amount) {
		AccountBalancesViewModel line = new AccountBalancesViewModel();
		line.setAccountName(name);
		line.setAccountCode(account);
		line.setType(type);
		line.setQty3(new BigDecimal(netWt));
		line.setAmount(new BigDecimal(amount));
		return line;
	}

	private static Map<String, Object> receipt(int receiptGroup, int issueGroup, String weight, String netWt) {
		Map<String, Object> receipt = new HashMap<>();
		receipt.put("recItemAccGrp", receiptGroup);
		receipt.put("issItemAccGrp", issueGroup);
		receipt.put("weight", weight);
		receipt.put("netWt", netWt);
		receipt.put("fineWt", "0");
		return receipt;
	}

	/**
	 * Prints qty3 and amount as the service returned them, without rescaling, so the expected
	 * texts depend on the stored scale, e.g. 12.00 or 25.50.
	 */
	private static List<String> lines(List<AccountBalancesViewModel> side) {
		return side.stream().map(line -> line.getAccountName() + " " + line.getQty3() + " " + line.getAmount())
				.collect(Collectors.toList());
	}
}
