/*
 * Posts vouchers through the Vouchers helper and reads them back through LedgerService, with one
 * Spring context per test. Each test sets its own tenant code (600 to 604) on the shared
 * TenantIdentity bean before it writes masters or vouchers. The third test relies on this: rows it
 * posts under 603 are missing from 602's ledger. Results come back as maps and lists of maps.
 * rows() and values() project these onto chosen keys so a whole table is checked in one
 * assertEquals.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.LedgerType;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.Filter;
import com.acme.common.data.model.RequestData;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Account ledgers (tenants 600 to 604) on vouchers posted through AccountTransactionService: a
 * customer's balance brought forward, lines with their running balance, month-wise and day-wise
 * ledgers; its due balance, voucher-type summary, pending bills, opposite accounts (and the ledger of
 * one of them limited to the customer's documents) and the bill-to-bill references of its lines;
 * ledger lines filtered by an amount range they fall outside and by reconciliation date; and requests
 * that the code turns away.
 */
class LedgerServiceTest {

	/**
	 * Account codes used by every test; masters() creates them again under each tenant, so each
	 * tenant has its own accounts under the same codes.
	 */
	private static final int CASH = 101, CUSTOMER = 103, SALES = 104, FREIGHT = 105;

	/**
	 * Set again by start() before each test; tenant is the context's TenantIdentity bean, and each
	 * test changes its tenant code itself.
	 */
	private ApplicationContext context;
	private LedgerService ledger;
	private TenantIdentity tenant;

	@BeforeEach
	void start() {
		context = AccountingApplication.start();
		ledger = context.getBean(LedgerService.class);
		tenant = context.getBean(TenantIdentity.class);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	@SuppressWarnings("unchecked")
	void ledgerWithRunningBalanceMonthWiseAndDayWise() {
		masters(600);
		// Positive line amounts are debits and negative ones credits, as the balances checked
		// below show; the voucher number reappears as V-n in the ledger rows.
		Vouchers.post(context, 1, day(4, 5), 7, Vouchers.line(CUSTOMER, 1000), Vouchers.line(SALES, -1000));
		Vouchers.post(context, 2, day(4, 20), 11, Vouchers.line(CASH, 600), Vouchers.line(CUSTOMER, -600));
		Vouchers.post(context, 3, day(5, 3), 7, Vouchers.line(CUSTOMER, 500), Vouchers.line(SALES, -500));

		// The period starts on the 10th of April, so the sale of the 5th is brought forward, while
		// the receipt of the 20th and the sale of 3 May fall inside.
		RequestData request = request(CUSTOMER, "10/04/2026", "31/05/2026");
		// before the 10th of April: the sale of 1000
		assertEquals(Arrays.asList(amount(1000), amount(1000), amount(0)),
				values(ledger.getClosingBalance(request.getParams()), "balance", "debit", "credit"));

		// One call returns the lines, their totals and the month-wise and day-wise views of the
		// same period, each under its own key.
		Map<String, Object> result = ledger.getLedgerDetailsAsPerTransactionCount(request, false, false);
		assertEquals(LedgerType.TRANSACTIONS, result.get("ledgerType"));
		assertEquals(amount(1000), result.get("openingBalance"));
		// 1000 Dr brought forward, less the receipt of 600, plus the sale of 500
		assertEquals(Arrays.asList(Arrays.asList("V-2", "Cash", amount(0), amount(600), 400.0, "Dr"),
				Arrays.asList("V-3", "Sales", amount(500), amount(0), 900.0, "Dr")),
				rows((List<Map<String, Object>>) result.get("transactionWiseLedgerDetails"), "voucherNo",
						"OppositeAccount", "debit", "credit", "balance", "amountType"));
		// The totals cover only lines inside the period, so the 1000 brought forward is not in the
		// debit; they are doubles, unlike the BigDecimal amounts of the month rows.
		assertEquals(Arrays.asList(500.0, 600.0),
				values((Map<String, Object>) result.get("transactionTotal"), "debit", "credit"));

		Map<String, Map<String, Object>> months = (Map<String, Map<String, Object>>) result.get("monthWiseLedgerDetails");
		// Month keys join the month's name and year with no space.
		assertEquals(Arrays.asList("April2026", "May2026"), Arrays.asList((String[]) result.get("monthNames")));
		// April opens with the 1000 brought forward and closes at 1000 - 600 = 400 Dr; May opens
		// with that 400 and closes at 400 + 500 = 900 Dr.
		assertEquals(Arrays.asList(amount(1000), amount(0), amount(600), amount(400), "Dr"),
				values(months.get("April2026"), "openingBalance", "debit", "credit", "closingBalance", "closingType"));
		assertEquals(Arrays.asList(amount(400), amount(500), amount(0), amount(900), "Dr"),
				values(months.get("May2026"), "openingBalance", "debit", "credit", "closingBalance", "closingType"));

		// Day rows sit under the month key, then under the day of the month as a string with no
		// leading zero, so the 3rd of May is "3".
		Map<String, Map<String, Map<String, Object>>> days = (Map<String, Map<String, Map<String, Object>>>) result
				.get("dayWiseLedgerDetails");
		// the days run from the 10th of April to the 31st of May
		assertEquals(Arrays.asList(21, 31), Arrays.asList(days.get("April2026").size(), days.get("May2026").size()));
		assertEquals(Arrays.asList("20/04/2026 (MON)", amount(1000), amount(600), amount(400), "V-2"),
				values(days.get("April2026").get("20"), "day", "openingBalance", "credit", "closingBalance", "docNo"));
		assertEquals(Arrays.asList(amount(400), amount(500), amount(900)),
				values(days.get("May2026").get("3"), "openingBalance", "debit", "closingBalance"));
		// Days without a voucher still have rows: the 31st, well after the last entry on the 3rd,
		// closes at the same 900.
		assertEquals(amount(900), days.get("May2026").get("31").get("closingBalance"));
		// the days with entries, from the daily balances, as the ledger of a long period reads them
		assertEquals(Arrays.asList(Arrays.asList(day(4, 20), amount(0), amount(600)),
				Arrays.asList(day(5, 3), amount(500), amount(0))),
				rows(ledger.getDailyMonthlyLedgerDetails(request, LedgerType.DAILY), "documentDate", "debit", "credit"));
	}

	@Test
	void dueBalanceSummariesPendingBillsOppositeAccountsAndReferences() {
		masters(601);
		// This bill credits two accounts, which is why both Sales (300) and Freight (200) appear
		// among the customer's opposite accounts below.
		Vouchers.post(context, 1, day(4, 5), 7, Vouchers.line(CUSTOMER, 500), Vouchers.line(SALES, -300),
				Vouchers.line(FREIGHT, -200));
		Vouchers.post(context, 2, day(4, 10), 7, Vouchers.line(CUSTOMER, 1000), Vouchers.line(SALES, -1000));
		// Reads voucher 2's bill reference straight from AccountsReferences to get the own code
		// the receipt must point at; the query takes 2 to be voucher 2's document own code.
		long bill = context.getBean(AccountingGenericService.class).getAll(AccountsReferences.class, Arrays.asList(
				Restrictions.eq("tenantCode", 601), Restrictions.eq("documentOwnCode", 2L)), null, null, null)
				.get(0).getOwnCode();
		// Vouchers.against ties the customer's credit to that reference for 600, leaving 400 of
		// the bill of the 10th open; the pending bills and bill-to-bill references below read this
		// link.
		Vouchers.post(context, 3, day(4, 20), 11, Vouchers.line(CASH, 600),
				Vouchers.against(Vouchers.line(CUSTOMER, -600), bill, 600));
		// a cash sale: no line of the customer
		Vouchers.post(context, 4, day(4, 26), 7, Vouchers.line(CASH, 200), Vouchers.line(SALES, -200));
		// openDate is the day a pending bill's age is counted to: from the 5th to the 30th of
		// April gives 25 days.
		RequestData april = request(CUSTOMER, "01/04/2026", "30/04/2026", "openDate", "30/04/2026");

		// only the bill of the 5th falls due before the 8th
		assertEquals(amount(500), ledger.getDueBalance(request(CUSTOMER, "01/04/2026", "08/04/2026").getParams()));
		// Only the customer's lines count: type 7 debits 500 + 1000 = 1500, type 11 credits 600,
		// and the cash sale adds nothing.
		assertEquals(Arrays.asList(Arrays.asList(7, amount(1500), amount(0)), Arrays.asList(11, amount(0), amount(600))),
				rows(ledger.getVoucherMasterWiseSummary(april), "voucherType", "debit", "credit"));
		// The same mutable params map is reused, so document 1 also stays in the request for the
		// opposite-account and reference calls after it.
		april.getParams().put("documentOwnCode", 1);
		// the bill of the 5th, 25 days old on the 30th
		assertEquals(Arrays.asList(Arrays.asList("V-1", "D", amount(500), amount(500), amount(0), 25)),
				rows(ledger.getPendingBillDetails(april), "voucherNo", "crDr", "billAmount", "balance", "adjustedAmount",
						"days"));

		// the accounts opposite the customer in his documents: the cash sale is not among them
		assertEquals(Arrays.asList(Arrays.asList(CASH, "Cash", amount(600), amount(0)),
				Arrays.asList(FREIGHT, "Freight", amount(0), amount(200)),
				Arrays.asList(SALES, "Sales", amount(0), amount(1300))),
				rows(ledger.getOppositeAccountDetails(april), "accountCode", "accountName", "debit", "credit"));
		// the ledger of Sales limited to the customer's documents makes up its 1300
		assertEquals(Arrays.asList(Arrays.asList("V-1", amount(300)), Arrays.asList("V-2", amount(1000))),
				rows(ledger.getLedgerDetails(request(SALES, "01/04/2026", "30/04/2026", "mainAccCode", CUSTOMER),
						LedgerType.TRANSACTIONS, null, false, false), "voucherNo", "credit"));

		// the receipt's line settles 600 against the bill of 1000 of the 10th
		assertEquals(Arrays.asList(Arrays.asList(3L, "V-2", bill, "Agst Ref - Cash               1000.00 Dr")),
				rows(ledger.getBillToBillReferences(april), "documentOwnCode", "docNo", "referenceOwnCode", "narattion"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void ledgerLinesFilteredByAmountOutsideARangeAndByReconciliationDate() {
		// a credit of 40 to cash in another firm's books
		tenant.setTenantCode(603);
		// This credit of 40 lies above -100 and would pass the amount filter below, so its absence
		// from the result shows that tenant 603's lines are not read.
		Vouchers.post(context, 9, day(4, 8), 7, Vouchers.line(CASH, -40), Vouchers.line(SALES, 40));
		masters(602);
		AccountsTransactionEntity deposit = Vouchers.line(CASH, 1000);
		deposit.setReconciliationDate(day(4, 12));
		deposit.setIsReconcilied(1);
		Vouchers.post(context, 1, day(4, 5), 7, deposit, Vouchers.line(SALES, -1000));
		Vouchers.post(context, 2, day(4, 6), 7, Vouchers.line(CASH, -300), Vouchers.line(SALES, 300));
		Vouchers.post(context, 3, day(4, 7), 7, Vouchers.line(CASH, -50), Vouchers.line(SALES, 50));

		// credits outside 100 to 500: amounts below -500 or above -100, of this firm only
		RequestData request = request(CASH, "01/04/2026", "30/04/2026");
		// V-2's credit of 300 falls within 100 to 500 and is dropped, while V-3's 50 and V-1's
		// debit of 1000 remain.
		request.setFilter(Arrays.asList(filter("amount", "credit", "notin", "100", "500")));
		assertEquals(Arrays.asList(Arrays.asList("V-1", amount(1000), amount(0)),
				Arrays.asList("V-3", amount(0), amount(50))), rows((List<Map<String, Object>>) ledger
						.getLedgerDetailsAsPerTransactionCount(request, false, false).get("transactionWiseLedgerDetails"),
						"voucherNo", "debit", "credit"));

		// The new list takes the amount filter's place in the request; only the deposit,
		// reconciled on the 12th, falls between the 10th and the 15th, and its date comes back as
		// an ISO string.
		request.setFilter(Arrays.asList(filter("reconcilationDate", null, "between", "10/04/2026", "15/04/2026")));
		assertEquals(Arrays.asList(Arrays.asList("V-1", "2026-04-12")),
				rows(ledger.getLedgerDetails(request, LedgerType.TRANSACTIONS, request.getFilter(), false, false),
						"voucherNo", "reconcilationDate"));
	}

	@Test
	void requestsThatTheLedgerTurnsAway() {
		// Tenant 604 has no masters or vouchers; each call below fails on its input, and the
		// messages are compared exactly, leading and trailing spaces included.
		tenant.setTenantCode(604);
		RequestData withoutToDate = request(CUSTOMER, "01/04/2026", "30/04/2026");
		withoutToDate.getParams().remove("toDate");
		assertEquals("Required parameter toDate is missing",
				assertThrows(AcmeException.class, () -> ledger.getClosingBalance(withoutToDate.getParams())).getMessage());
		assertEquals("Account Code or Location Code invalid ", assertThrows(AcmeException.class, () -> ledger
				.getLedgerDetails(request(0, "01/04/2026", "30/04/2026"), LedgerType.TRANSACTIONS, null, false, false))
				.getMessage());
		assertEquals(" Expected request parameters not received ",
				assertThrows(AcmeException.class, () -> ledger.getPendingBillDetails(null)).getMessage());
	}

	private void masters(int tenantCode) {
		// The tenant is set first so the groups, accounts and location below are written under it.
		tenant.setTenantCode(tenantCode);
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountEntryGroupEntity cash = Masters.entryGroup(context, 1, "Cash", false, null);
		AccountEntryGroupEntity customers = Masters.entryGroup(context, 3, "Customers", true, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 4, "General", false, null);
		Masters.account(context, CASH, "Cash", assets, cash);
		Masters.account(context, CUSTOMER, "Customer", assets, customers);
		Masters.account(context, SALES, "Sales", assets, general);
		Masters.account(context, FREIGHT, "Freight", assets, general);
		Masters.location(context, 1, "Head office", "Branch", null);
	}

	/**
	 * Builds the params every ledger call reads, with dates as dd/MM/yyyy strings; pairs in more
	 * are put afterwards, so a key given there overrides a base one. The map is a mutable HashMap
	 * so tests can add or remove keys; an odd count in more throws ArrayIndexOutOfBoundsException.
	 */
	private static RequestData request(int accountCode, String fromDate, String toDate, Object... more) {
		Map<String, Object> params = new HashMap<>();
		params.put("accountCode", accountCode);
		params.put("locationCode", 0);
		params.put("branchCode", 0);
		params.put("fromDate", fromDate);
		params.put("toDate", toDate);
		for (int i = 0; i < more.length; i += 2) {
			params.put((String) more[i], more[i + 1]);
		}
		RequestData request = new RequestData();
		request.setParams(params);
		return request;
	}

	private static Filter filter(String on, String attr, String oper, String val1, String val2) {
		Filter filter = new Filter();
		filter.setOn(on);
		filter.setAttr(attr);
		filter.setOper(oper);
		filter.setVal1(val1);
		filter.setVal2(val2);
		return filter;
	}

	/**
	 * A key missing from a row gives a null entry; the lists compare equal to Arrays.asList ones
	 * element by element.
	 */
	private static List<List<Object>> rows(List<Map<String, Object>> rows, String... keys) {
		return rows.stream().map(row -> values(row, keys)).toList();
	}

	private static List<Object> values(Map<String, Object> row, String... keys) {
		return Arrays.stream(keys).map(row::get).toList();
	}

	/**
	 * BigDecimal.valueOf(1000.0) has scale 1, and setScale(2) makes it 1000.00 to match the
	 * service's amounts under BigDecimal.equals, which also compares scale; more than two decimals
	 * would throw ArithmeticException, as no rounding mode is given.
	 */
	private static BigDecimal amount(double value) {
		return BigDecimal.valueOf(value).setScale(2);
	}

	private static LocalDate day(int month, int day) {
		return LocalDate.of(2026, month, day);
	}
}
