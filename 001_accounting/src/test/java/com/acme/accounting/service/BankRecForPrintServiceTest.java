/*
 * The test sets tenant and company 710, saves the firm through firm, and creates the bank,
 * customer and supplier accounts with Masters. It posts four vouchers through Vouchers.post, each
 * pairing a bank cheque line from cheque with the opposite party line. It then prints the April
 * statement and reads the text elements of its single page. Last, it asks for a period ending 4
 * April and expects an AcmeException.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.accounts.InstrumentDetailsEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.data.model.AcmeException;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The printed bank reconciliation statement of a bank account in April (tenant and company 710):
 * cheques deposited and issued through AccountTransactionService, of which the bank has cleared
 * one deposit in April and one issue only in May; a month with no such cheques is reported as
 * having none.
 */
class BankRecForPrintServiceTest {

	private static final int BANK = 201, CUSTOMER = 202, SUPPLIER = 203;

	@Test
	void chequesNotClearedByTheBank() throws Exception {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(710);
		tenant.setCompCode(710);
		tenant.setFirmFinYearId(2026);
		firm(context);
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 4, "General", false, null);
		Masters.account(context, BANK, "Bank", assets, general);
		Masters.account(context, CUSTOMER, "Customer", assets, general);
		Masters.account(context, SUPPLIER, "Supplier", assets, general);
		// Vouchers 1 and 2 deposit the customer's cheques, and 3 and 4 issue cheques to the
		// supplier. Only 111 clears within April, 444 clears on 3 May, and 222 and 333 never
		// clear.
		Vouchers.post(context, 1, day(4, 5), 11, cheque(111, 1000, day(4, 10)), Vouchers.line(CUSTOMER, -1000));
		Vouchers.post(context, 2, day(4, 12), 11, cheque(222, 400, null), Vouchers.line(CUSTOMER, -400));
		Vouchers.post(context, 3, day(4, 15), 12, cheque(333, -300, null), Vouchers.line(SUPPLIER, 300));
		Vouchers.post(context, 4, day(4, 20), 12, cheque(444, -150, day(5, 3)), Vouchers.line(SUPPLIER, 150));
		BankRecForPrintService service = context.getBean(BankRecForPrintService.class);

		// The ledger shows 1000 + 400 - 300 - 150 = 950 Dr. The uncleared deposit is 400 (222),
		// and the issues not cleared by 30 April come to 300 + 150 = 450. That gives 950 - 400 +
		// 450 = 1000, the one cleared deposit.
		JasperPrint print = service.bankReconcilationForPrint(request("30/04/2026"));
		assertEquals(1, print.getPages().size());
		// Only text elements are kept; the first is the heading block, and the rest are cells of
		// the two annexures.
		List<String> texts = print.getPages().get(0).getElements().stream().filter(JRPrintText.class::isInstance)
				.map(e -> ((JRPrintText) e).getFullText()).toList();
		assertTrue(texts.get(0).startsWith("Acme Traders  12 Market Road Pune\nBank Reconciliation Statement of Bank"
				+ "  from 01/04/2026 to 30/04/2026  (year 01/04/2026 - 31/03/2027)\nPrinted by admin on "), texts.get(0));
		// the ledger's 950 Dr; deposits of 400 and issues of 450 not cleared by the 30th; 1000 Dr cleared
		assertTrue(texts.get(0).endsWith("\nBalance as per ledger  Dr 950.00  Cr 0.00\nAnnexure 1  Dr 0.00  Cr 400.00"
				+ "\nAnnexure 2  Dr 450.00  Cr 0.00\nReconciled balance  Dr 1000.0  Cr 0.00"), texts.get(0));
		// the rows of the annexures, blank columns left out
		assertEquals(Arrays.asList("Annexure 1: Cheques deposited but not credited by the bank", "12/04/2026", "V-2",
				"222", "Customer", "400.00", "0.00", "Total Amount", "400.00", "0.00",
				"Annexure 2: Cheques issued but not presented for payment", "15/04/2026", "V-3", "333", "Supplier", "0.00",
				"300.00", "20/04/2026", "V-4", "444", "Supplier", "0.00", "150.00", "Total Amount", "0.00", "450.00"),
				texts.subList(1, texts.size()).stream().map(String::trim).filter(text -> !text.isEmpty()).toList());

		// No voucher falls between 1 and 4 April, so the print is expected to fail with the
		// message "Record Not Found".
		assertEquals("Record Not Found", assertThrows(AcmeException.class,
				() -> service.bankReconcilationForPrint(request("04/04/2026"))).getMessage());
	}

	/** The firm of the current company, with the financial year 2026-27. */
	static void firm(ApplicationContext context) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		TenantFirms firm = new TenantFirms();
		firm.setCompCode(tenant.getCompCode());
		firm.setTenantCode(tenant.getTenantCode());
		firm.setFirmName("Acme Traders");
		firm.setAddressLine1("12 Market Road");
		firm.setAddressLine2("Pune");
		firm.setFromDate(day(4, 1));
		// The year runs from 1 April 2026 to 31 March 2027, one year after 31 March 2026.
		firm.setToDate(day(3, 31).plusYears(1));
		// The firm is saved directly through the current Hibernate session, inside a transaction
		// from the template.
		new TransactionTemplate(context.getBean(PlatformTransactionManager.class)).executeWithoutResult(
				status -> context.getBean(SessionFactory.class).getCurrentSession().save(firm));
	}

	/** The bank's line of a cheque deposited (positive) or issued (negative), cleared on the given day if any. */
	private static AccountsTransactionEntity cheque(long chequeNo, double amount, LocalDate cleared) {
		// The cheque goes into the bank line's instrument details. Every cheque is dated 1 April
		// and gets the same payment type.
		AccountsTransactionEntity bank = Vouchers.line(BANK, amount);
		InstrumentDetailsEntity cheque = new InstrumentDetailsEntity();
		cheque.setPaymentType((byte) 4);
		cheque.setChequeNo(chequeNo);
		cheque.setChequeDate(day(4, 1));
		bank.getInstrumentDetailsEntities().add(cheque);
		bank.setReconciliationDate(cleared);
		// The reconciled flag is 1 exactly when a clearing day is given, so the flag and the date
		// always agree.
		bank.setIsReconcilied(cleared == null ? 0 : 1);
		return bank;
	}

	/**
	 * closingBalance is sent as text with its side attached (950.00Dr), the same figure the
	 * heading shows as the ledger balance. Location is 0 and format is 1.
	 */
	private static Map<String, Object> request(String toDate) {
		Map<String, Object> request = new HashMap<>();
		request.put("accountCode", BANK);
		request.put("locationCode", 0);
		request.put("fromDate", "01/04/2026");
		request.put("toDate", toDate);
		request.put("format", 1);
		request.put("closingBalance", "950.00Dr");
		request.put("userName", "admin");
		request.put("bankName", "Bank");
		return request;
	}

	/**
	 * Every day falls in 2026, so firm builds the year end with plusYears.
	 */
	private static LocalDate day(int month, int day) {
		return LocalDate.of(2026, month, day);
	}
}
