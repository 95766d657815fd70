package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.InputsForTradingAccountGenerationVm;
import com.acme.common.core.component.TenantIdentity;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The printed profit and loss account of the year of Books (tenant 1210) in each of its layouts:
 * the statement with the schedule of the indirect expenses (format 1), by account (2), by group
 * with the schedules (3), and one group's schedule (4), also of the whole account.
 */
class ProfitAndLossAccountStatementPrintServiceTest {

	@Test
	void eachLayout() throws Exception {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1210);
		tenant.setCompCode(1210);
		tenant.setFirmFinYearId(2026);
		Books.post(context);

		List<JasperPrint> statement = print(context, 1);
		// The first element of the first page is the heading, and rows() skips it.
		String heading = ((JRPrintText) statement.get(0).getPages().get(0).getElements().get(0)).getFullText();
		// The middle of the heading holds the print time, so only its start and its end are
		// checked.
		assertTrue(heading.startsWith("Acme Jewellers  12 Market Road Pune\nProfit And Loss Account Statement Report"
				+ "   All Location   from 01/04/2026 to 31/03/2027  (year 01/04/2026 - 31/03/2027)\nPrinted by admin on "), heading);
		assertTrue(heading.endsWith("Gross profit 80000.00  Gross loss 0  Net profit 70000.00  Net loss 0  Total 82000.00"),
				heading);
		// the main statement, its totals (expenses 12,000 + net profit 70,000 = income 82,000), then the
		// schedule
		assertEquals(List.of("PROFIT AND LOSS Gross Profit 0.00 80,000.00", "PROFIT AND LOSS Profit And Loss 10,000.00 0.00",
				"PROFIT AND LOSS Indirect Expenses*[S1] 12,000.00 0.00", "PROFIT AND LOSS Indirect Income 0.00 2,000.00",
				"PROFIT AND LOSS Bank Interest 0.00 2,000.00",
				"PROFIT AND LOSS Total Of Expenditure And Income 12,000.00 82,000.00",
				"PROFIT AND LOSS Net Profit 70,000.00 0.00", "PROFIT AND LOSS Total 82,000.00 82,000.00",
				"INDIRECT EXPENSES  0.00 0.00", "INDIRECT EXPENSES Indirect Expenses*[S1] 12,000.00 0.00",
				"INDIRECT EXPENSES Shop Rent 12,000.00 0.00"), rows(statement, 4));
		// In the layout by account, each row pairs an expense with an income, which makes four
		// cells.
		assertEquals(List.of("Shop Rent 12,000.00 Bank Interest 2,000.00"), rows(print(context, 2), 4));
		// The side with fewer rows is padded with an empty name and 0.00.
		assertEquals(List.of("Profit And Loss 10,000.00 Gross Profit 80,000.00",
				"Indirect Expenses*[S1] 12,000.00 Indirect Income 2,000.00", " 0.00 Bank Interest 2,000.00",
				"INDIRECT EXPENSES*[S1] Expenditure   ", "INDIRECT EXPENSES Shop Rent 12,000.00 "), rows(print(context, 3), 4));
		assertEquals(List.of("INDIRECT EXPENSES*[S1] Expenditure   ", "INDIRECT EXPENSES Shop Rent 12,000.00 "),
				rows(print(context, 4), 4));
		// the schedule of the whole account begins with that of the indirect expenses
		assertEquals(List.of("INDIRECT EXPENSES*[S1] Expenditure   ", "INDIRECT EXPENSES Shop Rent 12,000.00 "),
				rows(print(context, 4, Books.PROFIT_AND_LOSS), 4).subList(0, 2));
	}

	private static List<JasperPrint> print(ApplicationContext context, int format) throws Exception {
		return print(context, format, Books.INDIRECT_EXPENSES);
	}

	private static List<JasperPrint> print(ApplicationContext context, int format, int group) throws Exception {
		InputsForTradingAccountGenerationVm inputs = new InputsForTradingAccountGenerationVm();
		inputs.setFromDate(Books.YEAR_START);
		inputs.setToDate(Books.YEAR_END);
		inputs.setFormat(format);
		// The scheduled group picks which schedule is printed. print(context, format) always uses
		// the indirect expenses.
		inputs.setScheduledBsGroupCode(group);
		inputs.setUserName("admin");
		return context.getBean(ProfitAndLossAccountStatementPrintService.class).profitAndLossAccountStatementPrint(inputs);
	}

	/**
	 * The rows of the prints' pages after the heading, their cells joined by spaces.
	 */
	static List<String> rows(List<JasperPrint> prints, int cells) {
		// Only the first page of each print is read. Its texts after the heading are grouped by
		// cells, and a count that is not a multiple of cells throws at subList.
		List<String> rows = new ArrayList<>();
		for (JasperPrint print : prints) {
			List<String> texts = print.getPages().get(0).getElements().stream().skip(1)
					.map(e -> ((JRPrintText) e).getFullText()).toList();
			for (int i = 0; i < texts.size(); i += cells) {
				rows.add(String.join(" ", texts.subList(i, i + cells)));
			}
		}
		return rows;
	}
}
