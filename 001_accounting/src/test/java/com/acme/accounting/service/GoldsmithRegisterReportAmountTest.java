package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;
import com.acme.commons.core.accountmasters.GodlSmithRegisterAmountModel;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The goldsmith register by amount for May 2026: goldsmith A was issued 50,000 and returned
 * 20,000 in April, is issued 10,000 and returns 5,000 in May; goldsmith B is issued 7,000 and
 * returns 2,000 in May. The cash paid out is in another entry group and stays out.
 */
class GoldsmithRegisterReportAmountTest {

	/**
	 * GOLDSMITHS is the entry group code the register filters on; CASH sits in group 7, so it
	 * stays out.
	 */
	private static final int SMITH_A = 3001, SMITH_B = 3002, CASH = 3003, GOLDSMITHS = 9;

	private ApplicationContext context;

	@Test
	void goldsmithWiseAmounts() {
		context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1102);
		tenant.setCompCode(1102);
		tenant.setFirmFinYearId(2026);
		AccountBsGroupEntity debtors = Masters.bsGroup(context, 40, "SUNDRY DEBTORS", 1, null);
		AccountEntryGroupEntity smiths = Masters.entryGroup(context, GOLDSMITHS, "Goldsmiths", false, null);
		Masters.account(context, SMITH_A, "GOLDSMITH A", debtors, smiths);
		Masters.account(context, SMITH_B, "GOLDSMITH B", debtors, smiths);
		Masters.account(context, CASH, "CASH", debtors, Masters.entryGroup(context, 7, "Cash", false, null));
		// Location 1 is the head office that post() puts every line at.
		Masters.location(context, 1, "Head Office", "Branch", null);
		// The April vouchers fall before the period, so they only build goldsmith A's opening of
		// 30000.
		post(1, "2026-04-10", SMITH_A, 50000);
		post(2, "2026-04-20", SMITH_A, -20000);
		post(3, "2026-05-05", SMITH_A, 10000);
		post(4, "2026-05-25", SMITH_A, -5000);
		post(5, "2026-05-10", SMITH_B, 7000);
		post(6, "2026-05-28", SMITH_B, -2000);
		// Every request below is for May 2026, set by request().
		GoldsmithRegisterReportAmount register = context.getBean(GoldsmithRegisterReportAmount.class);

		// account code 0, a caller's "every goldsmith", is taken as no account filter.
		// A: opening 50,000 - 20,000 = 30,000, closing 30,000 + 10,000 - 5,000 = 35,000; B: 0 + 7,000 - 2,000 = 5,000
		assertEquals(Arrays.asList("3001 GOLDSMITH A 30000.00 10000.00 5000.00 35000.00",
				"3002 GOLDSMITH B 0.00 7000.00 2000.00 5000.00"),
				rows(register.getGoldSmithWiseAmount(request("accountCode", 0), true, false, null)));

		// one goldsmith with his documents of the period after the summary row; receipts are negative,
		// and in the retailer's view the sides change places
		List<GodlSmithRegisterAmountModel> documents = register.getGoldSmithWiseAmount(request("accountCode", SMITH_B), false, false, null);
		assertEquals(Arrays.asList("3002 GOLDSMITH B 0.00 7000.00 2000.00 5000.00", "V-5 2026-05-10 7000.00 0.00",
				"V-6 2026-05-28 0.00 -2000.00"), rows(documents));
		// Passing true as the third flag swaps the issue and receipt columns; subList skips the
		// summary row.
		assertEquals(Arrays.asList("V-5 2026-05-10 0.00 7000.00", "V-6 2026-05-28 -2000.00 0.00"),
				rows(register.getGoldSmithWiseAmount(request("accountCode", SMITH_B), false, true, null)).subList(1, 3));

		// goldsmith A's documents of May only, those of April left out, in both views
		List<String> smithA = rows(register.getGoldSmithWiseAmount(request("accountCode", SMITH_A), false, false, null));
		// Only May's V-3 and V-4 come back, although April's V-1 and V-2 were posted too.
		assertEquals(Arrays.asList("V-3 2026-05-05 10000.00 0.00", "V-4 2026-05-25 0.00 -5000.00"), smithA.subList(1, smithA.size()));
		smithA = rows(register.getGoldSmithWiseAmount(request("accountCode", SMITH_A), false, true, null));
		assertEquals(Arrays.asList("V-3 2026-05-05 0.00 10000.00", "V-4 2026-05-25 -5000.00 0.00"), smithA.subList(1, smithA.size()));
	}

	/** A voucher at the head office: the goldsmith's line against cash (positive: issued to him). */
	private void post(long document, String date, int smith, double amount) {
		AccountsTransactionEntity line = Vouchers.line(smith, amount);
		// The cash line balances the goldsmith's line, so each voucher sums to zero.
		AccountsTransactionEntity cash = Vouchers.line(CASH, -amount);
		line.setLocationCode(1);
		cash.setLocationCode(1);
		Vouchers.post(context, document, LocalDate.parse(date), 1, line, cash);
	}

	/** The register's request: May 2026, the goldsmiths' entry group, and the given params. */
	private static Map<String, Object> request(Object... params) {
		Map<String, Object> request = new HashMap<>();
		// The register takes its dates as dd/MM/yyyy strings.
		request.put("fromDate", "01/05/2026");
		request.put("toDate", "31/05/2026");
		request.put("entryGroupCode", GOLDSMITHS);
		// params are key-value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2) {
			request.put((String) params[i], params[i + 1]);
		}
		return request;
	}

	private static List<String> rows(List<GodlSmithRegisterAmountModel> rows) {
		// A null document number marks the goldsmith's summary row; the rows with one are his
		// documents.
		return rows.stream().map(row -> row.getDocNo() == null
				? row.getGoldSmithCode() + " " + row.getAccountName() + " " + row.getOpeningAmount() + " " + row.getIssueAmount()
						+ " " + row.getReceiptAmount() + " " + row.getClosingBalance()
				: row.getDocNo() + " " + row.getDate() + " " + row.getIssueAmount() + " " + row.getReceiptAmount())
				.collect(Collectors.toList());
	}
}
