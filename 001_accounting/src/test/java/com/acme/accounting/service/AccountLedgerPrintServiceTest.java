package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.accounts.InstrumentDetailsEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The printed ledger of a customer (tenant and company 740) in each format the print offers, on
 * vouchers posted through AccountTransactionService: a sale brought forward, a receipt by cheque
 * and a sale of goods with freight; the sales account's credit balance in formats 1 to 5; the
 * day-wise print of an account without entries is reported as having none.
 */
class AccountLedgerPrintServiceTest {

	/**
	 * Account codes of this tenant. CASH is given no entries.
	 */
	private static final int BANK = 201, CUSTOMER = 202, SALES = 203, FREIGHT = 204, CASH = 205;

	@Test
	void ledgerOfACustomerInEachFormat() throws Exception {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		// A tenant code that no other test here uses, so these masters and vouchers do not mix
		// with theirs.
		tenant.setTenantCode(740);
		tenant.setCompCode(740);
		tenant.setFirmFinYearId(2026);
		// Sets up the firm through BankRecForPrintServiceTest.firm. The heading prints this firm.
		BankRecForPrintServiceTest.firm(context);
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 4, "General", false, null);
		Masters.account(context, BANK, "Bank", assets, general);
		Masters.account(context, CUSTOMER, "Customer", assets, general);
		Masters.account(context, SALES, "Sales", assets, general);
		Masters.account(context, FREIGHT, "Freight", assets, general);
		Masters.account(context, CASH, "Cash", assets, general);
		// This sale falls before fromDate, so its 1000 reaches the print only as the opening
		// balance.
		Vouchers.post(context, 1, day(4, 5), 7, Vouchers.line(CUSTOMER, 1000), Vouchers.line(SALES, -1000));
		// A negative amount is a credit, so the receipt credits the customer 600.
		AccountsTransactionEntity receipt = Vouchers.line(CUSTOMER, -600);
		InstrumentDetailsEntity cheque = new InstrumentDetailsEntity();
		cheque.setPaymentType((byte) 4);
		// The cheque number 555 is what formats 2 and 5 print.
		cheque.setChequeNo(555);
		cheque.setChequeDate(day(4, 20));
		receipt.getInstrumentDetailsEntities().add(cheque);
		// 1000 Dr less the receipt of 600 leaves 400 Dr.
		Vouchers.post(context, 2, day(4, 20), 11, Vouchers.line(BANK, 600), receipt);
		// The customer is debited 500 against two credits, 300 to sales and 200 to freight. That
		// takes the balance from 400 to 900 Dr.
		Vouchers.post(context, 3, day(5, 3), 7, Vouchers.line(CUSTOMER, 500), Vouchers.line(SALES, -300),
				Vouchers.line(FREIGHT, -200));
		AccountLedgerPrintService service = context.getBean(AccountLedgerPrintService.class);

		Map<Integer, List<String>> texts = new HashMap<>();
		for (int format = 1; format <= 7; format++) {
			JasperPrint print = service.ledgerOfAnAccountPrint(request(CUSTOMER, format));
			// the day-wise print has a row for every day, the others fit one page
			assertEquals(format == 7 ? 2 : 1, print.getPages().size());
			texts.put(format, texts(print));
		}
		String heading = texts.get(1).get(0);
		assertTrue(heading.startsWith("Acme Traders  12 Market Road Pune\nLedger Report of Customer  All locations  from "
				+ "10/04/2026 to 31/05/2026  (year 01/04/2026 - 31/03/2027)\nPrinted by admin on "), heading);
		// 1000 Dr brought forward, less the receipt of 600, plus the sale of 500
		assertTrue(heading.endsWith("\nOpening Dr 1000.00 Cr 0.00   Closing balance 900.00 Dr"), heading);
		// Format 1 must print exactly these texts after the heading, in this order.
		assertEquals(Arrays.asList("Opening Balance", "1,000.00", "0.00", "1,000.00", "Dr", "20/04/2026", "V-2", "Bank",
				"0.00", "600.00", "400.00", "Dr", "03/05/2026", "V-3", "Sales", "500.00", "0.00", "900.00", "Dr"),
				texts.get(1).subList(1, texts.get(1).size()));
		assertRow(texts.get(2), "20/04/2026", "V-2", "V-2", "Bank", "555", "0.00", "600.00", "400.00", "Dr");
		// formats 3 and 4: the sale with its two opposite accounts below it
		for (int format : new int[] { 3, 4 }) {
			assertRow(texts.get(format), "03/05/2026", "V-3", "To (Details HereUnder)", "500.00", "0.00", "900.00", "Dr",
					"Sales", "-300.00", "Freight", "-200.00");
		}
		assertRow(texts.get(5), "20/04/2026", "V-2", "Bank\nCheque 555", "0.00", "600.00", "400.00", "Dr");
		// Format 6 sums by month. April runs from 1000 Dr less 600 to 400 Dr, and May adds 500 to
		// reach 900 Dr.
		assertRow(texts.get(6), "April2026", "1000.00", "Dr", "0.00", "600.00", "400.00", "Dr", "May2026", "400.00", "Dr",
				"500.00", "0.00", "900.00", "Dr", "Total", "1000.00", "Dr", "500.0", "600.0", "900.0", "Dr");
		assertTrue(texts.get(7).get(0).endsWith("\nOpening balance 1000.00 Dr   Closing balance 900.00 Dr"), texts.get(7).get(0));
		// The day-wise row carries the day's name and the balance before the day, 1000 Dr.
		assertRow(texts.get(7), "20/04/2026", "MON", "V-2", "Bank", "1000.00", "Dr", "0.00", "600.00", "400.00", "Dr");

		// the sales, a credit account, print the size of their balance beside Cr: 1000 brought forward, 300 more
		for (int format = 1; format <= 5; format++) {
			assertRow(texts(service.ledgerOfAnAccountPrint(request(SALES, format))), "0.00", "300.00", "1,300.00", "Cr");
		}

		// An account without entries fails with this message. The call does not return an empty
		// print.
		assertEquals("Records Not Found", assertThrows(AcmeException.class,
				() -> service.ledgerOfAnAccountPrint(request(CASH, 7))).getMessage());
	}

	/** The texts of the first page that are not blank. */
	private static List<String> texts(JasperPrint print) {
		// Only the first page is read. The texts are trimmed, blank ones are dropped, and the rest
		// keep the order of the page's elements.
		return print.getPages().get(0).getElements().stream().filter(JRPrintText.class::isInstance)
				.map(e -> ((JRPrintText) e).getFullText().trim()).filter(text -> !text.isEmpty()).toList();
	}

	/** The texts hold the given ones in a row. */
	private static void assertRow(List<String> texts, String... row) {
		// The row must appear as a contiguous run, in the given order.
		assertTrue(Collections.indexOfSubList(texts, Arrays.asList(row)) >= 0, texts.toString());
	}

	private static Map<String, Object> request(int accountCode, int format) {
		Map<String, Object> request = new HashMap<>();
		request.put("accountCode", accountCode);
		request.put("locationCode", 0);
		request.put("branchCode", 0);
		// Dates go as dd/MM/yyyy text, not as LocalDate.
		request.put("fromDate", "10/04/2026");
		request.put("toDate", "31/05/2026");
		request.put("format", format);
		request.put("printFlag", false);
		request.put("userName", "admin");
		request.put("accountName", "Customer");
		request.put("locationName", "All locations");
		return request;
	}

	private static LocalDate day(int month, int day) {
		// Every voucher falls in the same year.
		return LocalDate.of(2026, month, day);
	}
}
