package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;
import com.acme.commons.core.accountmasters.AccountLocationMasterEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The general payments and receipts of the day-end report (tenants 620 and 621) on vouchers posted
 * through AccountTransactionService: the other side of the cash and bank vouchers of a branch (entry
 * groups 1 cash and 2 bank; voucher types 11 and 14 receipts, 12 and 15 payments, 16 journals), the
 * receipts split into credit receipts (customers, entry group 3) and general receipts, for the
 * branch or only the documents of one cashier.
 */
class ForDayEndReportServiceTest {

	private static final LocalDate DAY = LocalDate.of(2026, 4, 10);
	private static final int CASH = 101, BANK = 102, CUSTOMER = 103, EXPENSE = 104, INTEREST = 105;

	private ApplicationContext context;
	private ForDayEndReportService dayEnd;
	private TenantIdentity tenant;

	@BeforeEach
	void start() {
		context = AccountingApplication.start();
		dayEnd = context.getBean(ForDayEndReportService.class);
		tenant = context.getBean(TenantIdentity.class);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	void paymentsAndReceiptsOfABranchAndOfACashier() {
		masters(620);
		// branch 1 (with its counter 2): a cash and a bank payment, a cash receipt from a customer,
		// a bank receipt of interest, a contra and a sale; a payment at branch 5 and one of the next day
		post(1, DAY, 12, 1, Vouchers.line(EXPENSE, 200), Vouchers.line(CASH, -200));
		post(2, DAY, 15, 2, Vouchers.line(EXPENSE, 300), Vouchers.line(BANK, -300));
		post(3, DAY, 11, 1, Vouchers.line(CASH, 400), Vouchers.line(CUSTOMER, -400));
		post(4, DAY, 14, 1, Vouchers.line(BANK, 100), Vouchers.line(INTEREST, -100));
		post(5, DAY, 16, 1, Vouchers.line(BANK, 500), Vouchers.line(CASH, -500));
		post(6, DAY, 7, 1, Vouchers.line(CASH, 50), Vouchers.line(INTEREST, -50));
		post(7, DAY, 12, 5, Vouchers.line(EXPENSE, 70), Vouchers.line(CASH, -70));
		post(8, DAY.plusDays(2), 12, 1, Vouchers.line(EXPENSE, 80), Vouchers.line(CASH, -80));

		// the receipts sum the credits opposite cash and bank, so they come out negative
		Map<String, Object> branch = dayEnd.getGenralPaymentAndGeneralCreditReceipt(DAY, DAY.plusDays(1), 1,
				Collections.emptyList(), 0, Arrays.asList(0L), 0);
		assertEquals(Arrays.asList(Arrays.asList("GENERAL PAYMENT(-)", amount(500), 9),
				Arrays.asList("CREDIT RECEIPT(+)", amount(-400), 10), Arrays.asList("GENERAL RECEIPT(+)", amount(-100), 11)),
				entries(branch));

		// the cashier made the cash payment and the cash receipt
		Map<String, Object> cashier = dayEnd.getGenralPaymentAndGeneralCreditReceipt(DAY, DAY, 1,
				Collections.emptyList(), 0, Arrays.asList(1L, 3L), 1);
		assertEquals(Arrays.asList(Arrays.asList("GENERAL PAYMENT(-)", amount(200), 9),
				Arrays.asList("CREDIT RECEIPT(+)", amount(-400), 10), Arrays.asList("GENERAL RECEIPT(+)", amount(0), 11)),
				entries(cashier));
	}

	@Test
	void noDocumentsOfTheCashierGivesNoFigures() {
		masters(621);
		post(1, DAY, 12, 1, Vouchers.line(EXPENSE, 200), Vouchers.line(CASH, -200));

		assertEquals(Collections.emptyMap(), dayEnd.getGenralPaymentAndGeneralCreditReceipt(DAY, DAY, 1,
				Collections.emptyList(), 0, Collections.emptyList(), 1));
	}

	@SuppressWarnings("unchecked")
	private static List<List<Object>> entries(Map<String, Object> report) {
		return Arrays.asList("genPay", "creditRec", "genRec").stream().map(key -> (Map<String, Object>) report.get(key))
				.map(entry -> Arrays.asList(entry.get("documentName"), entry.get("amount"), entry.get("serial"))).toList();
	}

	private void post(long document, LocalDate date, int voucherType, int location, AccountsTransactionEntity... lines) {
		for (AccountsTransactionEntity line : lines) {
			line.setLocationCode(location);
		}
		Vouchers.post(context, document, date, voucherType, lines);
	}

	private void masters(int tenantCode) {
		tenant.setTenantCode(tenantCode);
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		Masters.account(context, CASH, "Cash", assets, Masters.entryGroup(context, 1, "Cash", false, null));
		Masters.account(context, BANK, "Bank", assets, Masters.entryGroup(context, 2, "Bank", false, null));
		Masters.account(context, CUSTOMER, "Customer", assets, Masters.entryGroup(context, 3, "Customers", true, null));
		AccountEntryGroupEntity general = Masters.entryGroup(context, 4, "General", false, null);
		Masters.account(context, EXPENSE, "Expense", assets, general);
		Masters.account(context, INTEREST, "Interest", assets, general);
		AccountLocationMasterEntity headOffice = Masters.location(context, 1, "Head office", "Branch", null);
		Masters.location(context, 2, "Counter", "", headOffice);
		Masters.location(context, 5, "Town", "Branch", null);
	}

	private static BigDecimal amount(double value) {
		return BigDecimal.valueOf(value).setScale(2);
	}
}
