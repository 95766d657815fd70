/*
 * Starts the application for tenant 1040 and loads the masters that supply the firm header and the
 * head office name. It then hands tradingAccountStatementReport a request of preformatted display
 * strings for a gold group and a silver group. The printed page is read as a flat list of text
 * elements and checked by position, so any change to the element order of the report layout moves
 * these indices.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JRPrintText;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The printed trading account statement of the head office, from the rows that the web layer
 * shows (amounts as display text).
 */
class TradingAccountStatementPrintServiceTest {

	@Test
	void statementOfTheHeadOffice() throws Exception {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1040);
		tenant.setCompCode(1040);
		tenant.setFirmFinYearId(2026);
		// The firm name, address and financial year in the header come from the firm that masters
		// saves.
		TradingFixture.masters(context);

		JasperPrint print = context.getBean(TradingAccountStatementPrintService.class).tradingAccountStatementReport(request());

		assertEquals(1, print.getPages().size());
		List<String> texts = print.getPages().get(0).getElements().stream().filter(JRPrintText.class::isInstance)
				.map(e -> ((JRPrintText) e).getFullText()).collect(Collectors.toList());
		// The text after "on " is not compared; only the start of this header and, below, its end
		// are checked.
		assertTrue(texts.get(0).startsWith("Acme Jewellers  12 Market Road Pune\nTrading Account Statement Report  Head Office"
				+ "  from 01/04/2026 to 31/03/2027  (year 01/04/2026 - 31/03/2027)\nPrinted by admin on "), texts.get(0));
		// The final figures are reprinted without the request's grouping: "1,85,000.00" becomes
		// 185000.00 and "10,000.00" becomes 10000.00.
		assertTrue(texts.get(0).endsWith("Gross Profit(17.00)% 10000.00   Total 185000.00"), texts.get(0));
		// Indices 8 to 14 hold the second gold row. The heading joins groupName and wtTypeName,
		// and amounts like "1,00,000.00" come out grouped by thousands as "100,000.00".
		assertEquals(Arrays.asList("Gold Ornaments (Net Wt)", "Gold Purchase", "20.000", "100,000.00", "Closing Stock", "22.000",
				"110,000.00"), texts.subList(8, 15));
		// names stretch; each group ends with its gross profit or loss and its totals
		assertEquals(Arrays.asList("Gold Ornaments (Net Wt)", "Conversion In", "5.000", "25,000.00", "Gold Smith WastageQty",
				"1.000", "5,000.00", "Gross Profit(17.00)%", "10,000.00", "", "", "Total", "35.000", "185,000.00", "Total", "35.000",
				"185,000.00"), texts.subList(15, 32));
		// Silver has a loss, so its gross line fills the income side after two blank expense
		// cells, whereas gold's profit fills the expense side before two blank income cells. Both
		// sides then end with Total, wtTotal and total.
		assertEquals(Arrays.asList("Silver Articles (Net Wt)", "Silver Purchase", "250.000", "25,000.00", "Silver Sales", "100.000",
				"12,500.00", "", "", "Gross Loss(32.00)%", "4,000.00", "Total", "250.000", "25,000.00", "Total", "250.000",
				"25,000.00"), texts.subList(32, 49));
	}

	private static Map<String, Object> request() {
		Map<String, Object> gold = new HashMap<>();
		gold.put("groupName", "Gold Ornaments");
		gold.put("wtTypeName", "Net Wt");
		gold.put("wtType", 3);
		gold.put("grossProfitAmount", "10,000.00");
		gold.put("grossProfitPercentage", "17.00");
		gold.put("grossLossAmount", "0.00");
		gold.put("grossLossPercentage", "0.00");
		gold.put("total", "1,85,000.00");
		gold.put("wtTotal", "35.000");
		gold.put("combinedExpenseAndIncome", Arrays.asList(row("Opening Stock", "50,000.00", "10.000", "Gold Sales", "60,000.00", "10.000"),
				row("Gold Purchase", "1,00,000.00", "20.000", "Closing Stock", "1,10,000.00", "22.000"),
				row("Conversion In", "25,000.00", "5.000", "Gold Smith WastageQty", "5,000.00", "1.000")));
		// The copy keeps gold's wtType 3 and wtTypeName, hence "(Net Wt)" in the silver heading,
		// and also keeps gold's grossProfitPercentage.
		Map<String, Object> silver = new HashMap<>(gold);
		silver.put("groupName", "Silver Articles");
		silver.put("grossProfitAmount", "0.00");
		silver.put("grossLossAmount", "4,000.00");
		silver.put("grossLossPercentage", "32.00");
		silver.put("total", "25,000.00");
		silver.put("wtTotal", "250.000");
		silver.put("combinedExpenseAndIncome", Arrays.asList(row("Silver Purchase", "25,000.00", "250.000", "Silver Sales",
				"12,500.00", "100.000")));
		Map<String, Object> request = new HashMap<>();
		request.put("tradingAcResult", Arrays.asList(gold, silver));
		request.put("locationCode", TradingFixture.HEAD_OFFICE);
		request.put("fromDate", "01/04/2026");
		request.put("toDate", "31/03/2027");
		request.put("userName", "admin");
		request.put("finalTotal", "1,85,000.00");
		request.put("finalGrossProfitAmt", "10,000.00");
		request.put("finalGrossProfitPer", "17.00");
		request.put("finalGrossLossAmt", "0");
		request.put("finalGrossLossPer", "0");
		request.put("exportReport", "PDF");
		request.put("showWtwiseTrading", 1);
		return request;
	}

	/**
	 * Each row pairs one expense line with one income line; the arguments run name, amount,
	 * weight, but the printout shows name, weight, amount.
	 */
	private static Map<String, Object> row(String expense, String expAmount, String expWt, String income, String incomeAmount,
			String incomeWt) {
		Map<String, Object> row = new HashMap<>();
		row.put("expAccountName", expense);
		row.put("expAmount", expAmount);
		row.put("expWt", expWt);
		row.put("incomeAccountName", income);
		row.put("incomeAmount", incomeAmount);
		row.put("incomeWt", incomeWt);
		return row;
	}
}
