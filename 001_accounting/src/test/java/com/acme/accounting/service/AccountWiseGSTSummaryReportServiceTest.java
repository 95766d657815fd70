package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsTransaction;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Account-wise GST of state 27, April 2026, tax type 5 "GST 18" (SGST and CGST 9% each): a sale
 * (voucher type 5) of 10000 with output SGST and CGST 900, a reverse-charge purchase (type 2) of
 * 5000 with SGST 450 booked to an input and a payable account, an advance (type 16, tag "Adv
 * Ctrl") of 1000 with GST 180, and a GST journal (type 15) for a sale of 2000.
 */
class AccountWiseGSTSummaryReportServiceTest {

	private static final int TENANT = 1420;
	private static final LocalDate FROM = LocalDate.of(2026, 4, 1);
	private static final LocalDate TO = LocalDate.of(2026, 4, 30);

	@Test
	void inwardOutwardReverseAdvanceAndSummary() {
		ApplicationContext context = TaxRows.start(TENANT);
		// The advance carries SGST and CGST of 90 each on a taxable 1000, and its amount of -180
		// is the whole GST, which is what the advance summary below credits to account 57.
		AccountsTransaction advance = line(3, 15, 16, 5, 57, "-180", "1000", "90");
		advance.setEntryTag("Adv Ctrl");
		// A GST journal of 2000 tied to the sales reference; it has to stay out of the outward
		// list and show only in the voucher-type list below.
		AccountsTransaction journal = line(4, 18, 15, 1, 41, "-2000", "2000", "180");
		journal.setGstReference("Sales");
		TaxRows.save(context, TaxRows.taxType(TENANT, 5, "GST 18", "18"), TaxRows.account(TENANT, 41, "Sales"), TaxRows.account(TENANT, 51, "Output SGST"),
				TaxRows.account(TENANT, 52, "Output CGST"), TaxRows.account(TENANT, 61, "Purchase"),
				TaxRows.account(TENANT, 55, "SGST RC input"), TaxRows.account(TENANT, 56, "SGST RC payable"),
				TaxRows.account(TENANT, 57, "GST on advance"),
				line(1, 10, 5, 1, 41, "-10000", "10000", "900"), line(1, 10, 5, 5, 51, "-900", "0", "0"),
				line(1, 10, 5, 5, 52, "-900", "0", "0"), reverse(line(2, 12, 2, 1, 61, "5000", "5000", "450")),
				reverse(line(2, 12, 2, 5, 55, "450", "0", "0")), reverse(line(2, 12, 2, 5, 56, "-450", "0", "0")), advance,
				journal);
		AccountWiseGSTSummaryReportService service = context.getBean(AccountWiseGSTSummaryReportService.class);

		// outward (report type 2) and inward (1) taxed lines
		String[] gstColumns = { "accountName", "taxType", "hsnCode", "taxPer", "credit_debit", "taxableAmt", "sgst", "cgst",
				"rc_sgst", "rc_cgst" };
		// Only the sale of 10000 is listed; the journal of the same account and rate is reported
		// separately.
		assertEquals(Arrays.asList("Sales GST 18 7113 18.00 CR 10000.00 900.00 900.00 0.00 0.00"),
				TaxRows.columns(service.getaccountWiseReportInwardOutWard(FROM, TO, 2, 27, 2), gstColumns));
		// On a reverse-charge purchase the 450 of each half goes to the rc columns, and the plain
		// SGST and CGST columns stay 0.
		assertEquals(Arrays.asList("Purchase GST 18 7113 18.00 DR 5000.00 0.00 0.00 450.00 450.00"),
				TaxRows.columns(service.getaccountWiseReportInwardOutWard(FROM, TO, 1, 27, 2), gstColumns));
		assertEquals(Arrays.asList("Sales GST 18 7113 18.00 CR 2000.00 180.00 180.00 0.00 0.00"),
				TaxRows.columns(service.getaccountWiseVoucherTypecode16(FROM, TO, 2, 27), gstColumns));

		String[] ledgerColumns = { "groupName", "accountName", "debitAmt", "creditAmt" };
		// A positive amount is shown as a debit and a negative one as a credit: the input account
		// gets 450 Dr and the payable account 450 Cr.
		assertEquals(Arrays.asList("Reverse SGST RC input 450.00 0.00", "Reverse SGST RC payable 0.00 450.00"),
				TaxRows.columns(service.getaccountSummaryReverse(27, FROM, TO, 2), ledgerColumns));
		assertEquals(Arrays.asList("Main Output SGST 0.00 900.00", "Main Output CGST 0.00 900.00"),
				TaxRows.columns(service.getaccountWiseSummaryReport(27, FROM, TO, 1), ledgerColumns));

		// Total taxable 1000 at 18% gives 90 for each half and no IGST; nothing was set off
		// against bills.
		assertEquals(Arrays.asList("1000.00 0.00 1000.00 18.00 90.00 90.00 0.00"),
				TaxRows.columns(service.getaccountadvance(27, FROM, TO), "totalAdvReceived", "lessAdvOnBill", "totalTaxable",
						"taxPer", "sGst", "cGst", "igst"));
		assertEquals(Arrays.asList("Advance GST on advance 0.00 180.00"),
				TaxRows.columns(service.getaccountSummaryAdvanceSub(27, FROM, TO), ledgerColumns));
	}

	/**
	 * A line of state 27 on the given April day, with tax type 5, HSN 7113 and SGST and CGST at
	 * 9% each when it has a taxable amount.
	 */
	private static AccountsTransaction line(long document, int day, int voucherType, int accEntryType, int account,
			String amount, String taxable, String halfTax) {
		AccountsTransaction line = TaxRows.line(TENANT, document, LocalDate.of(2026, 4, day), voucherType, accEntryType,
				account, amount);
		// Lines without a taxable amount, the tax accounts themselves, get rate 0 so they are not
		// counted again at 9%.
		String rate = "0".equals(taxable) ? "0" : "9";
		TaxRows.taxed(line, 5, taxable, rate, halfTax, rate, halfTax, "0", "0");
		line.setStateCode(27);
		line.setHsnCode(7113);
		return line;
	}

	private static AccountsTransaction reverse(AccountsTransaction line) {
		line.setIsReverse(true);
		return line;
	}
}
