package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.component.TenantIdentity;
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
 * Bank reconciliation (tenants 700 to 702) of a bank account on vouchers posted through
 * AccountTransactionService: the account added to the reconciled accounts (a second add answered as
 * already added), changed and removed; dates set on its lines (a date before the voucher's turned
 * away by the check), the reconciled balance, the closing balance by reconciliation and by document
 * date, the day-wise summary of ledger and bank (also with a deposit cleared after the month it was
 * made in), and the reconciliation completed up to a date.
 */
class BankReconcilationServiceTest {

	/**
	 * Account codes of the masters saved by masters(); BANK is the account reconciled in every
	 * test.
	 */
	private static final int BANK = 201, CUSTOMER = 202, SUPPLIER = 203;

	private ApplicationContext context;
	private BankReconcilationService reconciliation;
	private TenantIdentity tenant;

	@BeforeEach
	void start() {
		context = AccountingApplication.start();
		reconciliation = context.getBean(BankReconcilationService.class);
		tenant = context.getBean(TenantIdentity.class);
		// Company and year are fixed here; each test sets its own tenant code in masters() before
		// anything is saved.
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	void reconciledAccountAddedChangedAndRemoved() {
		masters(700);
		// False on the first add means the account was not there yet.
		assertFalse(reconciliation.addAccountAsReconciled(account("31/03/2026", "250.00", "100.00", "Cr")));
		// the second add of the same account is answered as already added and saves nothing
		assertTrue(reconciliation.addAccountAsReconciled(account("31/03/2026", "999.00", "0", "Dr")));
		// An opening given as 100.00 Cr reads back as -100.00, and the 999.00 of the second add is
		// nowhere.
		assertEquals(Arrays.asList(Arrays.asList("Bank", day(3, 31), amount(250), amount(-100), "Statement")),
				rows(reconciliation.getReconciledAccountList(), "accountName", "lastReconciledDate", "lastReconciledBal",
						"openingReconcilationBalance", "fileFormatName"));

		reconciliation.updateReconciledAccount(account("15/04/2026", "0.00", "40.00", "Dr"));
		// The opening of 40.00 Dr reads back positive.
		assertEquals(Arrays.asList(Arrays.asList(day(4, 15), amount(0), amount(40))), rows(reconciliation.getReconciledAccountList(),
				"lastReconciledDate", "lastReconciledBal", "openingReconcilationBalance"));

		reconciliation.removeAccountFromReconciledAccountList(BANK);
		assertTrue(reconciliation.getReconciledAccountList().isEmpty());
	}

	@Test
	void datesBalancesSummaryAndCompletion() {
		masters(701);
		// The opening of 100 Cr is part of every reconciled balance below; positive line amounts
		// debit the account.
		reconciliation.addAccountAsReconciled(account("31/03/2026", "0", "100.00", "Cr"));
		Vouchers.post(context, 1, day(4, 5), 11, Vouchers.line(BANK, 1000), Vouchers.line(CUSTOMER, -1000));
		Vouchers.post(context, 2, day(4, 8), 12, Vouchers.line(SUPPLIER, 300), Vouchers.line(BANK, -300));
		Vouchers.post(context, 3, day(4, 20), 11, Vouchers.line(BANK, 200), Vouchers.line(CUSTOMER, -200));
		// Voucher 3's bank line is never dated and stays open until the completion at the end.
		long deposit = bankLine(1), issue = bankLine(2);

		// a date before the voucher's is turned away; one after it passes
		assertEquals(1, reconciliation.validateEnterdDate(day(4, 3), deposit, day(4, 1), day(3, 31).plusYears(1)));
		assertEquals(0, reconciliation.validateEnterdDate(day(4, 10), deposit, day(4, 1), day(3, 31).plusYears(1)));
		// True marks the line reconciled as well as dating it, and the returned map says so with
		// the byte 1.
		Map<String, Object> set = reconciliation.updateReconcilationDate(deposit, day(4, 10), true);
		assertEquals(Arrays.asList(day(4, 10), (byte) 1), values(set, "reconciliationDate", "isReconciled"));
		// the issued cheque is dated by the bank first and marked reconciled afterwards
		reconciliation.updateReconcilationDate(issue, day(4, 20), false);
		// A dated line not yet marked is left out: -100 + 1000 = 900.
		assertEquals(amount(900), reconciliation.getReconcilationBalance(day(4, 30), BANK));
		// The line's code goes in as a string.
		reconciliation.markReconcilationCompleted(String.valueOf(issue), BANK);
		// 100 Cr opening, 1000 deposited, 300 issued
		assertEquals(amount(600), reconciliation.getReconcilationBalance(day(4, 30), BANK));
		// Nothing is cleared by the 9th, since the deposit is dated the 10th, so only the opening
		// shows.
		assertEquals(amount(-100), reconciliation.getReconcilationBalance(day(4, 9), BANK));

		// True counts lines by reconciliation date (only the deposit of the 10th by the 11th);
		// false counts by document date (1000 - 300 = 700). Neither takes in the opening.
		assertEquals(amount(1000), reconciliation.getClosingBalanceAccordingToReconcilationDate(BANK, day(4, 11), true));
		assertEquals(amount(700), reconciliation.getClosingBalanceAccordingToReconcilationDate(BANK, day(4, 11), false));

		// ledger by document date; the bank's day of the 20th joins the ledger's, its 10th comes last
		assertEquals(Arrays.asList(Arrays.asList(day(4, 5), amount(1000), "Dr", null, null),
				Arrays.asList(day(4, 8), amount(700), "Dr", null, null),
				Arrays.asList(day(4, 20), amount(900), "Dr", amount(700), "Dr"),
				Arrays.asList(day(4, 10), null, null, amount(1000), "Dr")),
				rows(reconciliation.getDaywiseReconcilationSummary(request("accountCode", BANK, "locationCode", 0,
						"branchCode", 0, "fromDate", "01/04/2026", "toDate", "30/04/2026")), "date", "ledgerRunningBalance",
						"ledgerType", "reconciledRunningBalance", "bankBalType"));

		reconciliation.updateReconcilationCompletionUpToGivenDate(
				request("reconcilationUpToDate", "30/04/2026", "accountCode", BANK, "isComplet", 1));
		reconciliation.updateLastReconciledDateAginstAccount(
				request("reconcilationDate", "30/04/2026", "accountCode", BANK));
		// Completing up to the 30th takes in voucher 3's undated line as well: -100 + 1000 - 300 +
		// 200 = 800.
		assertEquals(Arrays.asList(Arrays.asList(day(4, 30), amount(800))),
				rows(reconciliation.getReconciledAccountList(), "lastReconciledDate", "lastReconciledBal"));
	}

	@Test
	void daywiseSummaryOpensTheBankByReconciliationDate() {
		masters(702);
		// No reconciled account is added here, so there is no opening; the ledger carries April's
		// 1000 into May.
		Vouchers.post(context, 1, day(4, 28), 11, Vouchers.line(BANK, 1000), Vouchers.line(CUSTOMER, -1000));
		Vouchers.post(context, 2, day(5, 7), 11, Vouchers.line(BANK, 5000), Vouchers.line(CUSTOMER, -5000));
		Vouchers.post(context, 3, day(5, 16), 12, Vouchers.line(SUPPLIER, 1800), Vouchers.line(BANK, -1800));
		reconciliation.updateReconcilationDate(bankLine(1), day(5, 3), true);
		reconciliation.updateReconcilationDate(bankLine(2), day(5, 7), true);
		reconciliation.updateReconcilationDate(bankLine(3), day(5, 16), true);
		// the deposit of the 28th of April, cleared by the bank on the 3rd of May, counts there once:
		// 1000, then 1000 + 5000, then 6000 - 1800
		assertEquals(Arrays.asList(Arrays.asList(day(5, 7), amount(6000), "Dr", amount(6000), "Dr"),
				Arrays.asList(day(5, 16), amount(4200), "Dr", amount(4200), "Dr"),
				Arrays.asList(day(5, 3), null, null, amount(1000), "Dr")),
				rows(reconciliation.getDaywiseReconcilationSummary(request("accountCode", BANK, "locationCode", 0,
						"branchCode", 0, "fromDate", "01/05/2026", "toDate", "31/05/2026")), "date", "ledgerRunningBalance",
						"ledgerType", "reconciledRunningBalance", "bankBalType"));
	}

	private void masters(int tenantCode) {
		tenant.setTenantCode(tenantCode);
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountEntryGroupEntity banks = Masters.entryGroup(context, 2, "Banks", false, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 4, "General", false, null);
		Masters.account(context, BANK, "Bank", assets, banks);
		Masters.account(context, CUSTOMER, "Customer", assets, general);
		Masters.account(context, SUPPLIER, "Supplier", assets, general);
		Masters.location(context, 1, "Head office", "Branch", null);
	}

	/** The own code of the bank's line of a voucher. */
	private long bankLine(long documentOwnCode) {
		// Expects exactly one bank line per voucher; get(0) throws when there is none. The tenant
		// filter keeps out the lines of other tests.
		return context.getBean(AccountingGenericService.class).getAll(AccountsTransaction.class,
				Arrays.asList(Restrictions.eq("tenantCode", tenant.getTenantCode()),
						Restrictions.eq("documentOwnCode", documentOwnCode), Restrictions.eq("accountCode", BANK)),
				null, null, null).get(0).getOwnCode();
	}

	/**
	 * Always the BANK account, opening on 1 April 2026, file format 1; dates go as dd/MM/yyyy
	 * strings.
	 */
	private static RequestData account(String lastDate, String lastBalance, String opening, String openingType) {
		return request("accountCode", BANK, "lastReconciledDate", lastDate, "reconcilationMethod", "Manual",
				"lastReconciledBal", lastBalance, "balanceType", "Dr", "fileFormatNo", 1, "fileFormatName", "Statement",
				"opeBal", opening, "opeDate", "01/04/2026", "opeBalType", openingType);
	}

	/**
	 * Arguments alternate key and value. An odd count throws, a key that is not a String throws,
	 * and a repeated key keeps its last value.
	 */
	private static RequestData request(Object... params) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < params.length; i += 2) {
			map.put((String) params[i], params[i + 1]);
		}
		RequestData request = new RequestData();
		request.setParams(map);
		return request;
	}

	/**
	 * Picks the given keys of each row in order; a missing key gives null, which Stream.toList
	 * keeps, so expected rows may hold nulls.
	 */
	private static List<List<Object>> rows(List<Map<String, Object>> rows, String... keys) {
		return rows.stream().map(row -> values(row, keys)).toList();
	}

	private static List<Object> values(Map<String, Object> row, String... keys) {
		return Arrays.stream(keys).map(row::get).toList();
	}

	/**
	 * Scale 2 because BigDecimal.equals compares scale too: 250 becomes 250.00, not 250.0.
	 */
	private static BigDecimal amount(double value) {
		return BigDecimal.valueOf(value).setScale(2);
	}

	private static LocalDate day(int month, int day) {
		return LocalDate.of(2026, month, day);
	}
}
