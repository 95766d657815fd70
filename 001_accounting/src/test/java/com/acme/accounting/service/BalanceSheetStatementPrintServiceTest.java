/*
 * The test posts the Books entries for tenant and company 1230 and prints each format through
 * print. print first stores the closing balances with calculateClosingOfAccounts and passes that
 * report id to balanceSheetStatementPrint. The row texts are gathered with the rows helper of the
 * profit and loss print test. The first text element of the first page holds the heading.
 */
package com.acme.accounting.service;

import static com.acme.accounting.service.ProfitAndLossAccountStatementPrintServiceTest.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.InputsForBalanceSheetStatementVm;
import com.acme.common.core.component.TenantIdentity;

import java.util.List;

import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The printed balance sheet of Books on the last day of the year (tenant 1230) in each of its
 * layouts: the statement with the schedules as lines (format 1) or with debit and credit columns
 * (2), and the schedule of the current assets alone (3).
 */
class BalanceSheetStatementPrintServiceTest {

	@Test
	void eachLayout() throws Exception {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1230);
		tenant.setCompCode(1230);
		tenant.setFirmFinYearId(2026);
		Books.post(context);

		// liabilities beside assets; the net profit of 70,000 makes the two sides 310,000 each
		List<JasperPrint> withSchedules = print(context, 1);
		// One text holds the firm, period, printer and totals together. Only its start and end are
		// compared, not what follows "Printed by admin on".
		String heading = ((JRPrintText) withSchedules.get(0).getPages().get(0).getElements().get(0)).getFullText();
		assertTrue(heading.startsWith("Acme Jewellers  12 Market Road Pune\nBalance Sheet Statement Report   All Location"
				+ "   as on 31/03/2027  (year 01/04/2026 - 31/03/2027)\nPrinted by admin on "), heading);
		assertTrue(heading.endsWith("   Net profit 70000.00   Liabilities 310000.00  Assets 310000.00"), heading);
		// Each statement row pairs a liability with an asset. The last liability has no asset
		// beside it, so its asset side reads as a blank name and 0.00.
		List<String> statement = List.of("Capital Account 200,000.00 Current Assets*[S2] 260,000.00",
				"Owner Capital 200,000.00 Stock In Hand 50,000.00", "Sundry Creditors 40,000.00 Gold Stock 50,000.00",
				"Gold Supplier 40,000.00  0.00");
		assertEquals(statement, rows(withSchedules.subList(0, 1), 4));
		// The second print of format 1 puts each schedule group in capitals before its lines. Cash
		// in hand appears both inside the current assets and as its own schedule.
		assertEquals(List.of("CAPITAL ACCOUNT Capital Account 200,000.00", "CAPITAL ACCOUNT Owner Capital 200,000.00",
				"CURRENT ASSETS Current Assets*[S2] 260,000.00", "CURRENT ASSETS City Bank 2,000.00",
				"CURRENT ASSETS Cash In Hand 258,000.00", "CURRENT ASSETS Cash 258,000.00",
				"SUNDRY CREDITORS Sundry Creditors 40,000.00", "SUNDRY CREDITORS Gold Supplier 40,000.00",
				"STOCK IN HAND Stock In Hand 50,000.00", "STOCK IN HAND Gold Stock 50,000.00",
				"CASH IN HAND Cash In Hand 258,000.00", "CASH IN HAND Cash 258,000.00"), rows(withSchedules.subList(1, 2), 3));

		List<JasperPrint> withColumns = print(context, 2);
		assertEquals(statement, rows(withColumns.subList(0, 1), 4));
		// In format 2, group lines leave the amount blank and accounts carry it. The current
		// assets rows are positions 2 to 5 of the second print, and format 3 prints only these
		// rows.
		List<String> currentAssets = List.of("CURRENT ASSETS*[S2] Current Assets*[S2]  ",
				"CURRENT ASSETS*[S2] City Bank 2,000.00 ", "CURRENT ASSETS*[S2] Cash In Hand  ",
				"CURRENT ASSETS*[S2] Cash 258,000.00 ");
		assertEquals(currentAssets, rows(withColumns.subList(1, 2), 4).subList(2, 6));
		assertEquals(currentAssets, rows(print(context, 3), 4));
	}

	/**
	 * Each call stores the closing balances again and uses the new report id. Format 3 also names
	 * the current assets group as the only schedule, while the other formats pass 0.
	 */
	private static List<JasperPrint> print(ApplicationContext context, int format) throws Exception {
		InputsForBalanceSheetStatementVm inputs = new InputsForBalanceSheetStatementVm();
		inputs.setToDate(Books.YEAR_END);
		inputs.setFormat(format);
		inputs.setUserName("admin");
		inputs.setReportId(context.getBean(BalanceSheetStatementService.class).calculateClosingOfAccounts(inputs));
		inputs.setScheduledBsGroupCode(format == 3 ? Books.CURRENT_ASSETS : 0);
		return context.getBean(BalanceSheetStatementPrintService.class).balanceSheetStatementPrint(inputs);
	}
}
