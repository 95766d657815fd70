package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * ITC-04 of April 2026 through get_ITC04_GST_Tax: 100 g of gold bars (500000, IGST 3%) sent on
 * challan D-1 to job worker 80 of state 24, 98 g of chains (510000) received back on D-2 against
 * D-1, and a cancelled challan D-3 that counts nowhere.
 */
class ITC04GSTReportServiceTest {

	private static final int TENANT = 1410;

	@Test
	void goodsSentAndReceivedBack() {
		ApplicationContext context = TaxRows.start(TENANT);
		AccountsMaster jobWorker = TaxRows.account(TENANT, 80, "Job Worker A");
		jobWorker.setpGstNo("24AAAJW1410A1Z1");
		jobWorker.setpGstState(24);
		AccountsTransaction cancelled = jobWork(3, 10, "JobWorkIssue", "Gold bars", "50", "250000");
		cancelled.setCancelflag(true);
		AccountsTransaction received = jobWork(2, 20, "JobWorkReceipt", "Gold chains", "98", "510000");
		received.setGstReferenceDocNo("D-1");
		received.setGstReferenceDocDate(LocalDate.of(2026, 4, 3));
		TaxRows.save(context, jobWorker, jobWork(1, 3, "JobWorkIssue", "Gold bars", "100", "-500000"), received, cancelled);
		ITC04GSTReportService service = context.getBean(ITC04GSTReportService.class);

		Map<String, Object> april = new HashMap<>();
		april.put("fromDate", "01/04/2026");
		april.put("toDate", "30/04/2026");
		assertEquals(Arrays.asList("24AAAJW1410A1Z1 24 D-1 2026-04-03 Gold bars 7108 GMS 100.00 500000.00 3.00"),
				TaxRows.columns(service.getITC04GstTax(april, true), "jobWorkerGstin", "jobWorkerState", "challanNo",
						"challanDate", "goodsDescription", "hsnCode", "uqc", "quantity", "taxableValue", "igstRate"));
		assertEquals(Arrays.asList("D-2 2026-04-20 D-1 2026-04-03 Gold chains 98.00 510000.00"),
				TaxRows.columns(service.getITC04GstTax(april, false), "challanNo", "challanDate", "originalChallanNo",
						"originalChallanDate", "goodsDescription", "quantity", "taxableValue"));

		april.remove("toDate");
		assertEquals("Required parameter toDate is missing",
				assertThrows(AcmeException.class, () -> service.getITC04GstTax(april, true)).getMessage());
	}

	/**
	 * The goods line of job-work challan D-document of the given April day, with job worker 80 as
	 * its party.
	 */
	private static AccountsTransaction jobWork(long document, int day, String reference, String goods, String grams,
			String amount) {
		AccountsTransaction line = TaxRows.line(TENANT, document, LocalDate.of(2026, 4, day), 40, 1, 81, amount);
		TaxRows.taxed(line, 3, amount.replace("-", ""), "0", "0", "0", "0", "3", "0");
		line.setPartyAccountCode(80);
		line.setGstReference(reference);
		line.setAccountNarration(goods);
		line.setHsnCode(7108);
		line.setGstUnit("GMS");
		line.setGstQuantity(new BigDecimal(grams));
		return line;
	}
}
