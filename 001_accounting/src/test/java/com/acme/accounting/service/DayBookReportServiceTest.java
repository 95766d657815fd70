/*
 * Builds six accounts for tenant 610, with Cash in its own entry group, and then marks two of them
 * through replication to change how they are shown. It posts seven vouchers under three document
 * masters, one of them on the next day, and reads DayBookReportService's rows, reducing each to
 * one line with describe() so the whole report is compared in order. Accounts keep their master's
 * default unless consolidate() changes them, and they are then summed per account, as Customer
 * 1000 + 500 = 1500 shows.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.AccountReplicationService;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;
import com.acme.commons.core.accountmasters.AccountsMasterEntity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The day book (tenant 610) of vouchers posted through AccountTransactionService: per document master
 * the accounts credited (receipts) and debited (payments) that day, cash accounts left out, summed per
 * account, or voucher by voucher, or summed with the vouchers under the total, as each account's
 * master asks; then the receipt and payment rows of a document master merged side by side.
 */
class DayBookReportServiceTest {

	private static final LocalDate DAY = LocalDate.of(2026, 4, 10);
	/**
	 * Cash sits in entry group 1 (Cash), and every other account sits in group 4 (General).
	 */
	private static final int CASH = 101, BANK = 102, CUSTOMER = 103, SALES = 104, EXPENSE = 105, FREIGHT = 106;

	private ApplicationContext context;
	private DayBookReportService dayBook;
	private TenantIdentity tenant;
	/**
	 * Kept so that consolidate() can change an account master already created and send it again.
	 */
	private Map<Integer, AccountsMasterEntity> accounts;

	@BeforeEach
	void start() {
		context = AccountingApplication.start();
		dayBook = context.getBean(DayBookReportService.class);
		tenant = context.getBean(TenantIdentity.class);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	void dayBookOfTheDayMerged() {
		masters(610);
		// the bank is shown voucher by voucher, sales with the vouchers under their total
		consolidate(BANK, 2);
		// Sales uses flag 3 and the bank flag 2. Customer, Expense and Freight keep the default,
		// summed per account.
		consolidate(SALES, 3);
		post(1, DAY, 1, Vouchers.line(CUSTOMER, 1000), Vouchers.line(SALES, -1000));
		post(2, DAY, 1, Vouchers.line(CUSTOMER, 500), Vouchers.line(SALES, -500));
		// The cash line of voucher 3 is left out, but its sale of 300 still counts: Sales 1000 +
		// 500 + 300 = 1800, listed under V-1, V-2 and V-3.
		post(3, DAY, 1, Vouchers.line(CASH, 300), Vouchers.line(SALES, -300));
		AccountsTransactionEntity cheque = Vouchers.line(BANK, -200);
		// A narration with line breaks, which the expected row shows as cheque 123.
		cheque.setAccountNarration("cheque\r\n\r\n123");
		post(4, DAY, 2, Vouchers.line(EXPENSE, 200), cheque);
		post(5, DAY, 2, Vouchers.line(EXPENSE, 100), Vouchers.line(BANK, -100));
		// Document master 3 has one credit and two debits. The i-th credit is paired with the i-th
		// debit, so Freight gets a row of its own with an empty receipt side of 0.00.
		post(6, DAY, 3, Vouchers.line(CUSTOMER, -150), Vouchers.line(EXPENSE, 100), Vouchers.line(FREIGHT, 50));
		// Posted the next day, so it does not appear in DAY's report.
		post(7, DAY.plusDays(1), 1, Vouchers.line(CUSTOMER, 99), Vouchers.line(SALES, -99));

		// The document master codes may come back in any order, so they are sorted before
		// comparison.
		assertEquals(Arrays.asList(1, 2, 3), dayBook.getDocMasterCode(DAY, 0).stream().sorted().toList());
		// receipts (credits) on the left, payments (debits) on the right, paired within a document
		// master; cash lines left out
		assertEquals(Arrays.asList("1: Sales 1800.00 | Customer 1500.00", "   V-1 1000.00", "   V-2 500.00",
				"   V-3 300.00", "2: Bank V-4 200.00 cheque 123 | Expense 300.00", "2: Bank V-5 100.00 | 0.00",
				"3: Customer 150.00 | Expense 100.00", "3: 0.00 | Freight 50.00"),
				dayBook.getDaybookDetails(DAY, 0, false).stream().map(DayBookReportServiceTest::describe).toList());
	}

	/**
	 * Rows with groupDetails set are the vouchers under a summed account, and they are indented.
	 * Other rows put the receipt side, then the payment side.
	 */
	private static String describe(Map<String, Object> row) {
		if ((Boolean) row.get("groupDetails")) {
			return "   " + row.get("grecDocNo") + " " + row.get("grecAmount");
		}
		String receipt = row.get("recAccName") + " " + row.get("recDocNo") + " " + row.get("recAmount") + " "
				+ row.get("recAccNarr");
		String payment = row.get("payAccName") + " " + row.get("payAmount");
		// Collapsing runs of spaces removes the gaps left by empty fields, such as the missing
		// voucher number and narration on a summed row.
		return (row.get("docMasterCode") + ": " + receipt + " | " + payment).replaceAll(" +", " ");
	}

	private void consolidate(int accountCode, int flag) {
		AccountsMasterEntity account = accounts.get(accountCode);
		account.setConsolidateEntryInDayBook(flag);
		// The changed master is sent through AccountReplicationService, the same path the masters
		// module uses.
		context.getBean(AccountReplicationService.class).addChangeAccountMasterReplication(account);
	}

	private void post(long document, LocalDate date, int documentMaster, AccountsTransactionEntity... lines) {
		for (AccountsTransactionEntity line : lines) {
			// Each line carries the document master that the report groups by.
			line.setDocumentMasterCode(documentMaster);
		}
		Vouchers.post(context, document, date, 7, lines);
	}

	private void masters(int tenantCode) {
		// The tenant is set before the masters are created, so the accounts belong to tenant 610.
		tenant.setTenantCode(tenantCode);
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountEntryGroupEntity cash = Masters.entryGroup(context, 1, "Cash", false, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 4, "General", false, null);
		accounts = Map.of(CASH, Masters.account(context, CASH, "Cash", assets, cash),
				BANK, Masters.account(context, BANK, "Bank", assets, general),
				CUSTOMER, Masters.account(context, CUSTOMER, "Customer", assets, general),
				SALES, Masters.account(context, SALES, "Sales", assets, general),
				EXPENSE, Masters.account(context, EXPENSE, "Expense", assets, general),
				FREIGHT, Masters.account(context, FREIGHT, "Freight", assets, general));
	}
}
