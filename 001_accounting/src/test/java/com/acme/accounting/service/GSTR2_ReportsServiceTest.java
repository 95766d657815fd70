/*
 * Each test starts the application for tenant 1310, company 1, saves Gst2ReportTable rows built by
 * row() under its own report id, and reads them back through the service's section queries or its
 * CSV zip. The block code picks the section: here 12 lands in B2B, 13 in B2C, 14 in registered
 * notes, 15 in unregistered notes and 16 in nil-rated. The zip tests delete the zip in finally; a
 * GST number that climbs out of /tmp is refused with an IOException.
 */
package com.acme.accounting.service;

import static com.acme.accounting.service.GST_RReportsCSVServiceTest.csv;
import static com.acme.accounting.service.GST_RReportsCSVServiceTest.values;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.accounting.core.persistence.Gst2ReportTable;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * GSTR-2 of July 2024 from the rows staged under one report id: two B2B purchases (one of them
 * not eligible for input tax credit), a B2C purchase, a registered and an unregistered debit note
 * and a nil-rated purchase, each with the supplier's own bill number and June date. The section
 * records come back grouped and signed as the return wants, and the six CSV files come back
 * zipped under /tmp.
 */
class GSTR2_ReportsServiceTest {

	/**
	 * The return month; the CSV names carry 07-2024 from it.
	 */
	private static final LocalDate FROM = LocalDate.of(2024, 7, 1);
	private static final LocalDate TO = LocalDate.of(2024, 7, 31);
	/**
	 * Each test's rows go under REPORT, REPORT + 1 or REPORT + 2, which keeps them out of the
	 * other tests' queries.
	 */
	private static final long REPORT = 131001L;

	private AccountingGenericService generic;
	private GSTR2_ReportsService service;

	/**
	 * Runs before every test; the tenant and company set here match those row() writes into each
	 * row.
	 */
	@BeforeEach
	void start() {
		ApplicationContext context = AccountingApplication.start();
		generic = context.getBean(AccountingGenericService.class);
		service = context.getBean(GSTR2_ReportsService.class);
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1310);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2024);
	}

	@Test
	void sectionsAndZipOfTheReturn() throws IOException, ParseException {
		// 1000 at 9% CGST and 9% SGST gives 90.00 each and an invoice of 1180.00.
		generic.save(row("12", 1, "PUR1", 5, "1000", "0", "9"));
		// 200 at 3% IGST gives 6.00 and an invoice of 206.00; eligibleITC 0 shows as Ineligible
		// and N.
		Gst2ReportTable ineligible = row("12", 2, "PUR2", 6, "200", "3", "0");
		ineligible.setEligibleITC(0);
		generic.save(ineligible);
		// 500 at 1.5% for each half gives 7.50 each and an invoice of 515.00.
		generic.save(row("13", 3, "PUR3", 7, "500", "0", "1.5"));
		// 100 at 9% for each half gives 9.00 each and an invoice of 118.00.
		generic.save(row("14", 4, "DN4", 8, "100", "0", "9"));
		// 50 at 18% IGST gives 9.00 and an invoice of 59.00.
		generic.save(row("15", 5, "DN5", 9, "50", "18", "0"));
		generic.save(row("16", 6, "NIL6", 10, "700", "0", "0"));

		// the supplier's bill number and date, by rate
		assertEquals(Arrays.asList("SUP2|2024-06-06|3.00|200.00|Ineligible|N", "SUP1|2024-06-05|18.00|1000.00|Input|Y"),
				values(service.getRecordsForB2BCSV(FROM, TO, 2, REPORT), "invoiceNo", "invoiceDate", "rate",
						"taxableAmount", "eligibleITC", "eligibleITC1"));
		assertEquals(Arrays.asList("Mehta Bullion|SUP3|Maharashtra|500.00"),
				values(service.getRecordsForB2CCSV(FROM, TO, 2, REPORT), "GSTIN", "invoiceNo", "stateDesc", "taxableAmount"));
		// the notes reduce the totals, their detail keeps the stored sign
		assertEquals(Arrays.asList("-100.00|-9.00"),
				values(service.getRecordsForCdnrCSV(FROM, TO, 1, REPORT), "taxableAmount", "sgstAmount"));
		// The third argument, 1 in the call above and 2 here, picks totals or one row per note;
		// the registered note's reason comes back as 03-Purchase Return.
		assertEquals(Arrays.asList("DN4|SUP4|2024-06-08|100.00|03-Purchase Return"), values(
				service.getRecordsForCdnrCSV(FROM, TO, 2, REPORT), "invoiceNo", "orgInvoiceNo", "orgInvoiceDate",
				"taxableAmount", "resForIssuDoc"));
		assertEquals(Arrays.asList("B2C|DN5|SUP5|50.00"),
				values(service.getRecordsForCdnurCSV(FROM, TO, 2, REPORT), "urType", "invoiceNo", "orgInvoiceNo",
						"taxableAmount"));
		// Nil-rated purchases are summed by state description, so the 700 shows as nil-rated while
		// exempted and non-GST stay 0.
		assertEquals(Arrays.asList("Maharashtra supplies|700.00|0|0"),
				values(service.getRecordsForNilRatedCSV(FROM, TO, 2, REPORT), "desc", "nilrated", "exempted", "nonGST"));
		// "Maha%" is the start of Maharashtra with a trailing %, and it selects the document
		// behind the row above.
		assertEquals(Arrays.asList("NIL6|SUP6|700.00"), values(
				service.getRecordsForNilRatedDetails(FROM, TO, "Maha%", 2, REPORT), "invoiceNo", "originalInvoiceNo",
				"taxableAmount"));
		// every block, the notes taken off: 1000 + 200 + 500 - 100 - 50 + 700
		assertEquals(Arrays.asList("7113|Goods|2250.00|2424.00"), values(service.getRecordsForHSNCSV(FROM, TO, 2, REPORT),
				"hsnCode", "uqcdescription", "taxableAmount", "invoiceValue"));
		// The HSN total's invoice value 2424.00 is 1180 + 206 + 515 − 118 − 59 + 700. The detail
		// rows are sorted here, so the assertion does not rest on the order the service returns
		// them in.
		assertEquals(Arrays.asList("DN4|-100.00", "DN5|-50.00", "NIL6|700.00", "PUR1|1000.00", "PUR2|200.00",
				"PUR3|500.00"), values(service.getRecordsForHSNDetail(FROM, TO, 2, 7113, REPORT), "invoiceNo",
						"taxableAmount").stream().sorted().collect(Collectors.toList()));
		// row() gives every document series S and number doc, which makes the range S-1 to S-6:
		// six documents, none cancelled.
		assertEquals(Arrays.asList("Invoice for Outward supply|S-1|S-6|6|0"), values(
				service.getRecordsForDOCCSV(FROM, TO, REPORT), "natureDoc", "srNoFrom", "srNoTo", "totalNo", "cancelled"));

		// Returns the zip's path; each file is named by the given number, the month and year,
		// Inward and the section.
		String zipPath = service.ReadAndWriteCSV(FROM, TO, "T1310", REPORT);
		try (ZipFile zip = new ZipFile(zipPath)) {
			assertEquals(Arrays.asList("B2B", "B2CS", "CDNR", "CDNUR", "HSN", "Nil-Rated").stream()
					.map(section -> "T1310-07-2024-Inward-" + section + ".csv").collect(Collectors.toList()),
					Collections.list(zip.entries()).stream().map(ZipEntry::getName).collect(Collectors.toList()));
			// Row 0 is the header, so the data starts at index 1.
			List<List<String>> rows = csv(zip, "T1310-07-2024-Inward-B2B.csv");
			// tax credit is availed only where the purchase is eligible
			assertEquals(Arrays.asList(
					Arrays.asList("27AAAPL1234C1Z5", "SUP2", june(6), "206.00", "27-Maharashtra", "N", "Regular", "3.00",
							"200.00", "6.00", "0.00", "0.00", "0.00", "Ineligible", "0.00", "0.00", "0.00", "0.00"),
					Arrays.asList("27AAAPL1234C1Z5", "SUP1", june(5), "1180.00", "27-Maharashtra", "N", "Regular", "18.00",
							"1000.00", "0.00", "90.00", "90.00", "0.00", "Input", "0.00", "90.00", "90.00", "0.00")),
					rows.subList(1, rows.size()));
			// Column 13 is the header over the Ineligible and Input values in the data rows.
			assertEquals("Eligibility For ITC", rows.get(0).get(13));
		} finally {
			// Deleted in finally, so a failing assertion still leaves no zip under /tmp.
			new File(zipPath).delete();
		}
		// No B2B CSV of this name is left under /tmp beside the zip.
		assertFalse(new File("/tmp/T1310-07-2024-Inward-B2B.csv").exists());
	}

	/**
	 * Two B2C purchases of 2000 and 500 of one state and rate make one row of their sum in the B2CS
	 * file, and the cess of 10 on a debit note is taken off with its taxable value.
	 */
	@Test
	void b2cSumsAndNoteCess() throws IOException, ParseException {
		// Taxable 100 at 9% per half gives 9.00 each; the cess of 10 is set after row() wrote 0,
		// so the invoice amount leaves it out.
		Gst2ReportTable note = row("14", 9, "DN9", 13, "100", "0", "9");
		note.setCessAmount(BigDecimal.TEN);
		for (Gst2ReportTable row : Arrays.asList(row("13", 7, "PUR7", 11, "2000", "0", "1.5"),
				row("13", 8, "PUR8", 12, "500", "0", "1.5"), note)) {
			// A report id of their own keeps these rows out of the first test's queries.
			row.setReportID(REPORT + 1);
			generic.save(row);
		}

		assertEquals(Arrays.asList("-100.00|-10.00"),
				values(service.getRecordsForCdnrCSV(FROM, TO, 1, REPORT + 1), "taxableAmount", "cessAmount"));
		String zipPath = service.ReadAndWriteCSV(FROM, TO, "T1311", REPORT + 1);
		try (ZipFile zip = new ZipFile(zipPath)) {
			List<List<String>> rows = csv(zip, "T1311-07-2024-Inward-B2CS.csv");
			// Columns 6 to 16: the rate of 3.00 is the two 1.5 halves together, and CGST 37.50 =
			// 30.00 (2000 × 1.5%) + 7.50 (500 × 1.5%), the same for SGST.
			assertEquals(Arrays.asList(Arrays.asList("3.00", "2500.00", "0.00", "37.50", "37.50", "0.00", "Input", "0.00",
					"37.50", "37.50", "0.00")), rows.subList(1, rows.size()).stream().map(row -> row.subList(6, 17))
							.collect(Collectors.toList()));
		} finally {
			new File(zipPath).delete();
		}
	}

	/**
	 * A B2B purchase with lines at 18% and at 3% makes one row of each rate.
	 */
	@Test
	void b2bRowPerRate() {
		for (Gst2ReportTable row : Arrays.asList(row("12", 20, "PUR20", 14, "1000", "0", "9"),
				row("12", 20, "PUR20", 14, "200", "3", "0"))) {
			row.setReportID(REPORT + 2);
			generic.save(row);
		}

		// Rows come ordered by rate with the lower first, as in the first test.
		assertEquals(Arrays.asList("3.00|200.00", "18.00|1000.00"),
				values(service.getRecordsForB2BCSV(FROM, TO, 2, REPORT + 2), "rate", "taxableAmount"));
	}

	@Test
	void gstinThatLeavesTheTemporaryFolder() {
		// "../T1310" would place the files one folder above /tmp.
		IOException refused = assertThrows(IOException.class,
				() -> service.ReadAndWriteCSV(FROM, TO, "../T1310", REPORT));
		// The message names the first file the service would build, the B2B one.
		assertEquals("Invalid file name: ../T1310-07-2024-Inward-B2B.csv", refused.getMessage());
		assertFalse(new File("/T1310-07-2024-Inward-B2B.csv").exists());
	}

	/**
	 * A day of June 2024 as the CSV files write it (dd-MMM-yy, lower case).
	 */
	private static String june(int day) {
		// MMM follows the default locale; under an English locale, day 5 gives 05-jun-24.
		return LocalDate.of(2024, 6, day).format(DateTimeFormatter.ofPattern("dd-MMM-yy")).toLowerCase();
	}

	/**
	 * igst = taxable × igstPer / 100 and half = taxable × halfPer / 100, each rounded half up to 2
	 * places. half fills both CGST and SGST, so the invoice is taxable + igst + 2 × half; for
	 * example, 500 at 1.5 gives half 7.50 and an invoice of 515.00.
	 */
	private Gst2ReportTable row(String block, int doc, String invoiceNo, int day, String taxable, String igstPer,
			String halfPer) {
		BigDecimal amount = new BigDecimal(taxable);
		BigDecimal igst = amount.multiply(new BigDecimal(igstPer)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
		BigDecimal half = amount.multiply(new BigDecimal(halfPer)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
		Gst2ReportTable row = new Gst2ReportTable();
		row.setTenantCode(1310);
		row.setCompCode(1);
		row.setReportID(REPORT);
		row.setGstFormBlockCode(block);
		row.setDocumentOwnCode(doc);
		row.setInvoiceNo(invoiceNo);
		// Our own date falls in July, inside FROM to TO; the supplier's date, the same day of
		// June, is what the B2B and note sections report.
		row.setInvoiceDate(LocalDate.of(2024, 7, day));
		row.setOriginalInvoiceNo("SUP" + doc);
		row.setOriginalDocDate(LocalDate.of(2024, 6, day));
		row.setTaxableAmount(amount);
		row.setIgstper(new BigDecimal(igstPer));
		row.setSgstPer(new BigDecimal(halfPer));
		row.setCgstPer(new BigDecimal(halfPer));
		row.setIgstAmount(igst);
		row.setSgstAmount(half);
		row.setCgstAmount(half);
		row.setCessRate(BigDecimal.ZERO);
		row.setCessAmount(BigDecimal.ZERO);
		row.setInvoiceAmount(amount.add(igst).add(half).add(half));
		row.setAdvanceAmount(BigDecimal.ZERO);
		row.setPartyGstNumber("27AAAPL1234C1Z5");
		row.setSupplierName("Mehta Bullion");
		row.setPartyCode(9);
		row.setEligibleITC(1);
		row.setGoodsOrService(1);
		row.setPos("27-Maharashtra");
		row.setReverseCharge("0");
		// Every row shares HSN 7113, so the HSN section holds one row for all the blocks.
		row.setHsnCode(7113);
		row.setUqccode("GMS-GRAMS");
		row.setUqcqty(BigDecimal.TEN);
		row.setGstType("GST");
		row.setFlag("");
		row.setSeries("S");
		row.setDocNo(BigDecimal.valueOf(doc));
		row.setDocumentMasterCode(1);
		row.setDocumentName("Purchase");
		row.setVoucherTypeCode(2);
		row.setStateCode(27);
		row.setStateDesc("Maharashtra");
		return row;
	}
}
