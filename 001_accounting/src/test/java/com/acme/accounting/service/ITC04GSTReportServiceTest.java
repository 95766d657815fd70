package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.data.model.AcmeException;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * ITC-04 of April 2026 through get_ITC04_GST_Tax on job-work challans posted through
 * AccountTransactionService, each a goods line and the job worker's party line: 100 g of gold bars
 * (500000, IGST 3%) sent on challan V-1 to job worker 80 of state 24 (its GSTIN also on the goods
 * line), 98 g of chains (510000) received back from it on V-2 against V-1, 40 g of bars (200000)
 * sent on V-4 to job worker 82 of state 27, whose GSTIN is only on its account, and a cancelled
 * challan V-3 that counts nowhere.
 */
class ITC04GSTReportServiceTest {

	private static final int TENANT = 1410;

	@Test
	void goodsSentAndReceivedBack() {
		ApplicationContext context = TaxRows.start(TENANT);
		AccountsMaster jobWorker = TaxRows.account(TENANT, 80, "Job Worker A");
		// Job worker 80's GSTIN and state 24 come back for V-1.
		jobWorker.setpGstNo("24AAAJW1410A1Z1");
		jobWorker.setpGstState(24);
		AccountsMaster other = TaxRows.account(TENANT, 82, "Job Worker B");
		other.setpGstNo("27AAAJW1410B1Z2");
		// Job worker 82's GSTIN is only on its account, yet V-4 comes back with it.
		other.setpGstState(27);
		TaxRows.save(context, jobWorker, other, TaxRows.account(TENANT, 81, "Goods at job work"));
		// The goods line of an issue is negative and the party line positive; a receipt reverses
		// both signs.
		AccountsTransactionEntity sent = jobWork("JobWorkIssue", "Gold bars", 100, -500000);
		sent.setPartyGstnNo("24AAAJW1410A1Z1");
		Vouchers.post(context, 1, LocalDate.of(2026, 4, 3), 40, sent, Vouchers.line(80, 500000));
		AccountsTransactionEntity received = jobWork("JobWorkReceipt", "Gold chains", 98, 510000);
		// Built but not yet posted, so the reference to V-1 can be set before
		// addAccountingTransactionRecord stores it.
		List<AccountsTransactionEntity> receipt = Vouchers.voucher(context, 2, LocalDate.of(2026, 4, 20), 40, received,
				Vouchers.line(80, -510000));
		received.setGstReferenceDocNo("V-1");
		received.setGstReferenceDocDate(LocalDate.of(2026, 4, 3));
		context.getBean(AccountTransactionService.class).addAccountingTransactionRecord(receipt, false);
		AccountsTransactionEntity cancelled = jobWork("JobWorkIssue", "Gold bars", 50, -250000);
		AccountsTransactionEntity cancelledParty = Vouchers.line(80, 250000);
		// Both lines of V-3 are flagged cancelled; it must show up in neither list.
		cancelled.setCancelflag(true);
		cancelledParty.setCancelflag(true);
		Vouchers.post(context, 3, LocalDate.of(2026, 4, 10), 40, cancelled, cancelledParty);
		Vouchers.post(context, 4, LocalDate.of(2026, 4, 12), 40, jobWork("JobWorkIssue", "Gold bars", 40, -200000),
				Vouchers.line(82, 200000));
		ITC04GSTReportService service = context.getBean(ITC04GSTReportService.class);

		Map<String, Object> april = new HashMap<>();
		april.put("fromDate", "01/04/2026");
		april.put("toDate", "30/04/2026");
		// With true, only issues come back: V-1 and V-4, with HSN 7108, unit GMS and IGST 3.00.
		assertEquals(Arrays.asList(
				"24AAAJW1410A1Z1 24 Job Worker A V-1 2026-04-03 Gold bars 7108 GMS 100.00 500000.00 3.00",
				"27AAAJW1410B1Z2 27 Job Worker B V-4 2026-04-12 Gold bars 7108 GMS 40.00 200000.00 3.00"),
				TaxRows.columns(service.getITC04GstTax(april, true), "jobWorkerGstin", "jobWorkerState", "jobWorkerName",
						"challanNo", "challanDate", "goodsDescription", "hsnCode", "uqc", "quantity", "taxableValue",
						"igstRate"));
		// With false, only the receipt comes back: V-2, tied to the V-1 challan it returns goods
		// against.
		assertEquals(Arrays.asList("24AAAJW1410A1Z1 Job Worker A V-2 2026-04-20 V-1 2026-04-03 Gold chains 98.00 510000.00"),
				TaxRows.columns(service.getITC04GstTax(april, false), "jobWorkerGstin", "jobWorkerName", "challanNo",
						"challanDate", "originalChallanNo", "originalChallanDate", "goodsDescription", "quantity",
						"taxableValue"));

		// Without toDate the report fails on the missing parameter and returns no rows.
		april.remove("toDate");
		assertEquals("Required parameter toDate is missing",
				assertThrows(AcmeException.class, () -> service.getITC04GstTax(april, true)).getMessage());
	}

	/**
	 * The goods line of a job-work challan on account 81, at IGST 3%.
	 */
	private static AccountsTransactionEntity jobWork(String reference, String goods, double grams, double amount) {
		AccountsTransactionEntity line = Vouchers.line(81, amount);
		line.setTaxtypeCode(3);
		// The taxable amount is positive on both issue and receipt; the sign stays on the amount.
		line.setTaxableAmount(Math.abs(amount));
		line.setInterStateTaxPer(3);
		line.setGstReference(reference);
		line.setAccountNarration(goods);
		line.setHsnCode(7108);
		line.setGstUnit("GMS");
		line.setGstQuantity(grams);
		return line;
	}
}
