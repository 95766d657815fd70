package com.acme.accounting.service.yearend;

import static com.acme.accounting.service.Books.CASH;
import static com.acme.accounting.service.Books.RENT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.service.AccountingGenericService;
import com.acme.accounting.service.Books;
import com.acme.accounting.service.Vouchers;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The year end of Books (tenant 1240): the closing balances of 2026 become the openings of 2027,
 * for the company, and again for every company after a late voucher of the old year.
 */
class AccountingYearEndProcessTest {

	@Test
	void closingBalancesCarriedIntoTheNextYear() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1240);
		tenant.setCompCode(1240);
		tenant.setFirmFinYearId(2026);
		// Posts the 2026 vouchers of Books under tenant and company 1240, which must already be
		// set.
		Books.post(context);
		AccountingYearEndProcess yearEnd = context.getBean(AccountingYearEndProcess.class);

		// every account opens 2027 the day before it starts with its closing balance: purchase, sales,
		// gold stock, capital, cash, bank, supplier, rent, interest; the trading and profit and loss
		// accounts carry the year's net profit of 70,000, so the openings add up to nothing
		yearEnd.runAccountingYearEndProcess(2026, 2027, Books.YEAR_START, Books.YEAR_END);
		// Rows are read in ascending account code, so both the expected list and index 4 (cash,
		// 3002) follow that order.
		List<AccountsTransaction> openings = openings(context);
		assertEquals(List.of("2001 100000.00", "2002 -180000.00", "2003 50000.00", "3001 -200000.00", "3002 258000.00",
				"3003 2000.00", "3004 -40000.00", "3005 12000.00", "3006 -2000.00"),
				openings.stream().map(o -> o.getAccountCode() + " " + o.getAmount()).toList());
		assertEquals(List.of(Books.YEAR_END), openings.stream().map(AccountsTransaction::getDocumentDate).distinct().toList());
		// The debits and credits of the openings must cancel: the nine amounts above sum to 0.00.
		assertEquals(new BigDecimal("0.00"), openings.stream().map(AccountsTransaction::getAmount)
				.reduce(BigDecimal.ZERO, BigDecimal::add));

		// rent of 1,000 paid late in the old year: the year end of every company (copy option 1)
		// carries cash of 257,000 instead
		Vouchers.post(context, 6, LocalDate.of(2027, 3, 1), 8, Books.line(RENT, 1000), Books.line(CASH, -1000));
		yearEnd.accountsYearEndProcedure(2026, 2027, 1, 2027, "accounting");
		// Cash of 258,000 less the 1,000 of rent leaves 257,000.
		assertEquals(new BigDecimal("257000.00"), openings(context).get(4).getAmount());
	}

	/**
	 * Only tenant 1240 and finance year 2027 are read, so the 2026 vouchers are left out.
	 */
	private static List<AccountsTransaction> openings(ApplicationContext context) {
		return context.getBean(AccountingGenericService.class).getAll(AccountsTransaction.class,
				List.of(Restrictions.eq("tenantCode", 1240), Restrictions.eq("finYearCode", 2027)),
				Map.of("accountCode", "asc"), null, null);
	}
}
