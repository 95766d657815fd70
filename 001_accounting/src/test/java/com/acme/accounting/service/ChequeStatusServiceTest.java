/*
 * Sets tenant 730 and creates a bank and a customer account. It then posts three receipts, each
 * with a bank line carrying a cheque: document 1 with cheque 777, reconciled five days later,
 * document 2 with cheque 888, and document 3 with cheque 777, both unreconciled.
 * ChequeStatusService is then asked, by cheque number and a list of document codes, for that
 * cheque's status in those documents, and the test checks the rows returned, an empty list, and
 * the exception thrown when no listed document has the cheque.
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
import com.acme.common.data.model.AcmeException;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The status of a cheque in the documents of a caller (tenant 730): receipts by cheque posted
 * through AccountTransactionService, one of them reconciled by the bank; a cheque number that none
 * of the documents carries is reported as not found.
 */
class ChequeStatusServiceTest {

	private static final int BANK = 201, CUSTOMER = 202;
	/**
	 * The voucher and cheque date. The reconciled cheque clears five days after it.
	 */
	private static final LocalDate DAY = LocalDate.of(2026, 4, 10);

	@Test
	void statusOfAChequeInTheCallersDocuments() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(730);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 4, "General", false, null);
		Masters.account(context, BANK, "Bank", assets, general);
		Masters.account(context, CUSTOMER, "Customer", assets, general);
		// Document 1: cheque 777 for 500, reconciled on DAY plus 5 days.
		Vouchers.post(context, 1, DAY, 11, byCheque(777, 500, DAY.plusDays(5)), Vouchers.line(CUSTOMER, -500));
		Vouchers.post(context, 2, DAY, 11, byCheque(888, 300, null), Vouchers.line(CUSTOMER, -300));
		Vouchers.post(context, 3, DAY, 11, byCheque(777, 200, null), Vouchers.line(CUSTOMER, -200));
		ChequeStatusService status = context.getBean(ChequeStatusService.class);

		// Only document 1 carries cheque 777, so one row comes back. Document 2, which has cheque
		// 888, adds nothing and raises no error.
		List<Map<String, Object>> rows = status.getChequeStatusFromAccount(777, Arrays.asList(1L, 2L), null);
		assertEquals(Arrays.asList(Arrays.asList("Cleared", DAY.plusDays(5), 1L)), rows.stream()
				.map(row -> Arrays.asList(row.get("chqStatus"), row.get("reconciliationdate"), row.get("documentOwnCode")))
				.toList());
		// Document 3 also has cheque 777 but was not reconciled, so its status is Pending.
		assertEquals("Pending", status.getChequeStatusFromAccount(777, Arrays.asList(3L), null).get(0).get("chqStatus"));
		// An empty document list gives an empty result and does not throw.
		assertTrue(status.getChequeStatusFromAccount(777, Collections.emptyList(), null).isEmpty());
		// cheque 888 is not in document 3
		assertEquals("Cheque No Not Found", assertThrows(AcmeException.class,
				() -> status.getChequeStatusFromAccount(888, Arrays.asList(3L), null)).getMessage());
	}

	/** The bank's line of a receipt by cheque (payment type 4), reconciled on the bank's date if any. */
	private static AccountsTransactionEntity byCheque(long chequeNo, double amount, LocalDate reconciled) {
		// A positive amount debits the bank, and the caller adds a matching negative customer line
		// to balance it.
		AccountsTransactionEntity bank = Vouchers.line(BANK, amount);
		InstrumentDetailsEntity cheque = new InstrumentDetailsEntity();
		cheque.setPaymentType((byte) 4);
		cheque.setChequeNo(chequeNo);
		cheque.setChequeDate(DAY);
		bank.getInstrumentDetailsEntities().add(cheque);
		bank.setReconciliationDate(reconciled);
		// The reconciled flag is kept in step with the date: 1 with a date, 0 without.
		bank.setIsReconcilied(reconciled == null ? 0 : 1);
		return bank;
	}
}
