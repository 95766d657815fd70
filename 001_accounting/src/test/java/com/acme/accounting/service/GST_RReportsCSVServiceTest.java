/*
 * Checks GST_RReportsCSVService against rows saved through AccountingGenericService. start() sets
 * the TenantIdentity bean to tenant 1300, company 1, year 2024, which are the same codes row()
 * stamps on each GstReportTable it builds. row() derives each row's tax amounts from the
 * percentages passed in. The main test reads each section method and flattens the chosen map
 * values with values(), then unzips the CSV bundle and parses it with csv(). The second test reads
 * the GSTR-1 sheet file the same way, and the third checks that a GSTIN which would escape /tmp is
 * refused.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.accounting.core.persistence.GstReportTable;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * GSTR-1 of July 2024 from the rows staged under one report id: two B2B invoices (one
 * inter-state, its place of supply "7-Delhi"), a large B2CL invoice, a B2CS sale and its return
 * (voucher type 6), a registered and an unregistered credit note, an advance received and one
 * adjusted; a B2B row of another report id stays out. The section records come back grouped and
 * signed as the return wants, and the nine CSV files come back zipped under /tmp.
 */
class GST_RReportsCSVServiceTest {

	/**
	 * FROM and TO cover July 2024, and the month-year "07-2024" in the zipped file names comes
	 * from this period.
	 */
	private static final LocalDate FROM = LocalDate.of(2024, 7, 1);
	private static final LocalDate TO = LocalDate.of(2024, 7, 31);
	/**
	 * Rows of REPORT + 1 act as a decoy that must not show up, and rows of REPORT + 2 belong only
	 * to the sheet test.
	 */
	private static final long REPORT = 130001L;

	private AccountingGenericService generic;
	private GST_RReportsCSVService service;

	@BeforeEach
	void start() {
		ApplicationContext context = AccountingApplication.start();
		generic = context.getBean(AccountingGenericService.class);
		service = context.getBean(GST_RReportsCSVService.class);
		// The tenant codes set here match the ones row() writes into every row; the sheet test
		// later changes the company code to 1301.
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1300);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2024);
	}

	@Test
	void sectionsAndZipOfTheReturn() throws IOException, ParseException {
		// Taxable 1000 at SGST and CGST 9% each gives 90 + 90, so the invoice value is 1180 and
		// the reported rate is 9 + 9 = 18.
		generic.save(row(REPORT, "4A", 1, "INV1", 5, "1000", "0", "9"));
		// Taxable 200 at IGST 3% gives 6, so the invoice value is 206; the records keep "7-Delhi"
		// as saved, while the B2B CSV writes it as "07-Delhi".
		GstReportTable interState = row(REPORT, "4A", 2, "INV2", 6, "200", "3", "0");
		interState.setPos("7-Delhi");
		generic.save(interState);
		// This row has the same block but a different report id, so the B2B result must hold only
		// INV1 and INV2.
		generic.save(row(REPORT + 1, "4A", 10, "OTHER", 6, "999", "0", "9"));
		// Taxable 300000 at IGST 18% gives 54000.
		generic.save(row(REPORT, "5A", 3, "INV3", 7, "300000", "18", "0"));
		// A rate of 1.5 + 1.5 on 500 is what appears as rate 3.00 in B2CS.
		generic.save(row(REPORT, "7A", 4, "INV4", 8, "500", "0", "1.5"));
		GstReportTable salesReturn = row(REPORT, "7A", 5, "RET5", 9, "100", "0", "1.5");
		// Voucher type 6 marks the return, so its 100 is taken off INV4's 500, which leaves the
		// 400 asserted below.
		salesReturn.setVoucherTypeCode(6);
		generic.save(salesReturn);
		GstReportTable note = row(REPORT, "9A", 6, "CN6", 10, "200", "0", "9");
		// The original invoice number and date set here come back as orgInvoiceNo and
		// orgInvoiceDate.
		note.setOriginalInvoiceNo("INV1");
		note.setOriginalDocDate(LocalDate.of(2024, 7, 5));
		generic.save(note);
		generic.save(row(REPORT, "9B", 7, "CN7", 11, "50", "18", "0"));
		// AD8 is an advance of 1000 at IGST 18%, which makes IGST 180.
		generic.save(row(REPORT, "11A", 8, "AD8", 12, "1000", "18", "0"));
		// AA9 is an adjusted advance of 400 at IGST 18%, which makes IGST 72; both figures come
		// back negative in ATADJ.
		generic.save(row(REPORT, "11B", 9, "AA9", 13, "400", "18", "0"));

		// Each expected string is one row's values in key order, joined by "|".
		assertEquals(Arrays.asList("INV1|18.00|1000.00|27-Maharashtra", "INV2|3.00|200.00|7-Delhi"),
				values(service.getRecordsForB2BCSV(FROM, TO, 2, REPORT), "invoiceNo", "rate", "taxableAmount", "pos"));
		assertEquals(Arrays.asList("INV3|18.00|300000.00|54000.00"),
				values(service.getRecordsForB2CLCSV(FROM, TO, 2, REPORT), "invoiceNo", "rate", "taxableAmount", "igstAmount"));
		// the return is taken off the sale of its rate
		assertEquals(Arrays.asList("OE|3.00|400.00"),
				values(service.getRecordsForB2CSCSV(FROM, TO, 2, REPORT), "invoiceType", "rate", "taxableAmount"));
		assertEquals(Arrays.asList("CN6|INV1|2024-07-05|200.00|01-Sales Return"), values(
				service.getRecordsForCdnrCSV(FROM, TO, 2, REPORT), "invoiceNo", "orgInvoiceNo", "orgInvoiceDate",
				"taxableAmount", "resForIssuDoc"));
		assertEquals(Arrays.asList("B2CL|CN7|50.00"),
				values(service.getRecordsForCdnurCSV(FROM, TO, 2, REPORT), "urType", "invoiceNo", "taxableAmount"));
		assertEquals(Arrays.asList("18.00|1000.00"),
				values(service.getRecordsForATCSV(FROM, TO, 2, REPORT), "rate", "grossAdvAdj"));
		// The HSN total below works out as 1000 + 200 + 300000 + 500 + 1000 − 100 − 200 − 50 − 400
		// = 301950, and its IGST as 6 + 54000 + 180 − 72 − 9 = 54105.
		assertEquals(Arrays.asList("-400.00|-72.00|Advance Adjusted"),
				values(service.getRecordsForATAdjCSV(FROM, TO, 1, REPORT), "taxableAmount", "igstAmount", "type"));
		// every block of the report, returns, credit notes and adjusted advances taken off
		assertEquals(Arrays.asList("7113|Goods|GMS-GRAMS|301950.00|54105.00"), values(
				service.getRecordsForHSNCSV(FROM, TO, 2, REPORT), "hsnCode", "uqcdescription", "uqccode", "taxableAmount",
				"igstAmount"));
		// the detail of one HSN leaves the notes out
		assertEquals(Arrays.asList("AA9|-400.00", "AD8|1000.00", "INV1|1000.00", "INV2|200.00", "INV3|300000.00",
				"INV4|500.00", "RET5|-100.00"), values(service.getRecordsForHSNDetail(FROM, TO, 2, REPORT, 7113),
						"invoiceNo", "taxableAmount").stream().sorted().collect(Collectors.toList()));
		// numbers 1 to 8 of voucher type 1 lack 5, the return's own series stands apart
		assertEquals(Arrays.asList("Invoices for outward supply|S1|S8|7|1", "Invoices for outward supply|S5|S5|1|0"),
				values(service.getRecordsForDOCCSV(FROM, TO, REPORT), "natureDoc", "srNoFrom", "srNoTo", "totalNo",
						"cancelled"));

		// The second argument names both the zip and each CSV inside it, in the form
		// "<it>-MM-yyyy-Outward-<section>.csv".
		String zipPath = service.ReadAndWriteCSV(FROM, TO, "T1300", REPORT);
		// The try-with-resources closes the zip before the finally block deletes it.
		try (ZipFile zip = new ZipFile(zipPath)) {
			assertEquals("/tmp/T1300.zip", zipPath);
			// The entries must be all nine sections, in exactly this order.
			assertEquals(Arrays.asList("B2B", "B2CL", "B2CS", "CDNR", "CDNUR", "AT", "ATADJ", "HSN", "DOCS").stream()
					.map(section -> "T1300-07-2024-Outward-" + section + ".csv").collect(Collectors.toList()),
					Collections.list(zip.entries()).stream().map(ZipEntry::getName).collect(Collectors.toList()));
			List<List<String>> rows = csv(zip, "T1300-07-2024-Outward-B2B.csv");
			// Row 0 is the heading row, so only the data rows are compared here. Dates use day(),
			// and the invoice values are 1180 and 206 as traced above.
			assertEquals(Arrays.asList(Arrays.asList("27AAAPL1234C1Z5", "Ravi Traders", "INV1", day(5), "1180.00",
					"27-Maharashtra", "N", "Regular", "", "18.00", "1000.00", "0.00"),
					Arrays.asList("27AAAPL1234C1Z5", "Ravi Traders", "INV2", day(6), "206.00", "07-Delhi", "N", "Regular",
							"", "3.00", "200.00", "0.00")), rows.subList(1, rows.size()));
			assertEquals("GSTIN/UIN of Recipient", rows.get(0).get(0));
		} finally {
			// The finally block deletes the zip even when an assertion fails, so later runs never
			// find a leftover file.
			new File(zipPath).delete();
		}
		// the CSV files are gone once zipped
		assertFalse(new File("/tmp/T1300-07-2024-Outward-B2B.csv").exists());
	}

	/**
	 * The GSTR-1 sheet of company 1301: two lines of 100 and 50 of one advance and of its adjustment,
	 * a registered credit note of 200 (SGST and CGST 9%) and an unregistered one of 50 (IGST 18%),
	 * each value under its own heading.
	 */
	@Test
	void sheetOfAdvanceAndNotes() throws IOException, ParseException {
		// This test starts the context again and points the TenantIdentity at company 1301 to
		// match the rows and firm below.
		ApplicationContext context = AccountingApplication.start();
		context.getBean(TenantIdentity.class).setCompCode(1301);
		TenantFirms firm = new TenantFirms();
		firm.setCompCode(1301);
		firm.setTenantCode(1300);
		// The firm name is stored for company 1301 before the sheet is written.
		firm.setFirmName("Ravi Jewellers");
		GstReportTable registered = row(REPORT + 2, "9A", 22, "CN22", 11, "200", "0", "9");
		GstReportTable unregistered = row(REPORT + 2, "9B", 23, "CN23", 12, "50", "18", "0");
		for (GstReportTable note : Arrays.asList(registered, unregistered)) {
			note.setOriginalInvoiceNo("INV1");
			note.setOriginalDocDate(LocalDate.of(2024, 7, 5));
		}
		TaxRows.save(context, firm);
		// Advance AD21 is saved as two lines of 100 and 50, and AA24 likewise; each pair must show
		// up as one line of 150 with IGST 27.
		for (GstReportTable row : Arrays.asList(row(REPORT + 2, "11A", 21, "AD21", 10, "100", "18", "0"),
				row(REPORT + 2, "11A", 21, "AD21", 10, "50", "18", "0"), row(REPORT + 2, "11B", 24, "AA24", 13, "100", "18", "0"),
				row(REPORT + 2, "11B", 24, "AA24", 13, "50", "18", "0"), registered, unregistered)) {
			// This overrides the company code 1 that row() sets, so these rows belong to 1301.
			row.setCompCode(1301);
			generic.save(row);
		}

		// The sheet file is read with the same CSV parser, using UTF-8 and the Excel format.
		String path = service.ReadAndWriteGSTR1Excel(FROM, TO, "T1301", "07-2024", REPORT + 2);
		List<List<String>> sheet;
		try {
			sheet = csv(new FileReader(path, StandardCharsets.UTF_8));
		} finally {
			// The file is deleted before any assertion runs, and even if parsing fails.
			new File(path).delete();
		}
		// Each section heading sits alone on its own row, so indexOf on a one-value list finds
		// that section; the data rows come at fixed offsets after it.
		int advances = sheet.indexOf(Arrays.asList("Advance Received Details"));
		assertEquals(Arrays.asList(Arrays.asList("18.00", "150.00", "27-Maharashtra", "27.00", "0.00", "0.00", "0.00"),
				Arrays.asList("Total", "150.00", "", "27.00", "0.00", "0.00", "0.00")),
				sheet.subList(advances + 6, advances + 8));
		// The heading is matched exactly as the sheet spells it.
		int adjusted = sheet.indexOf(Arrays.asList("Advanced Adjusted Details"));
		assertEquals(Arrays.asList("18.00", "-150.00", "27-Maharashtra", "-27.00", "0.00", "0.00", "0.00"),
				sheet.get(adjusted + 6));
		int cdnr = sheet.indexOf(Arrays.asList("CDNR Invoice Details"));
		// CN22 is 200 at 9% + 9%, which gives CGST and SGST of 18 each and a note value of 236;
		// sheet dates use dd/MM/yyyy.
		assertEquals(Arrays.asList(
				Arrays.asList("27AAAPL1234C1Z5", "INV1", "05/07/2024", "27AAAPL1234C1Z5", "CN22", "11/07/2024", "236.00",
						"18.00", "200.00", "0.00", "18.00", "18.00", "0.00", "27-Maharashtra"),
				Arrays.asList("Total", "", "", "", "", "", "236.00", "", "200.00", "0.00", "18.00", "18.00", "0.00", "")),
				sheet.subList(cdnr + 4, cdnr + 6));
		int cdnur = sheet.indexOf(Arrays.asList("CDNUR Invoice Details"));
		// CN23 is 50 at IGST 18%, which gives 9 and a note value of 59.
		assertEquals(Arrays.asList(
				Arrays.asList("27AAAPL1234C1Z5", "INV1", "05/07/2024", "27AAAPL1234C1Z5", "CN23", "12/07/2024", "59.00",
						"18.00", "50.00", "9.00", "0.00", "27-Maharashtra"),
				Arrays.asList("Total", "", "", "", "", "", "59.00", "", "50.00", "9.00", "0.00", "")),
				sheet.subList(cdnur + 4, cdnur + 6));
	}

	@Test
	void gstinThatLeavesTheTemporaryFolder() {
		// A GSTIN with "../" would place the first CSV outside the temporary folder, so
		// ReadAndWriteCSV throws an IOException naming that file.
		IOException refused = assertThrows(IOException.class,
				() -> service.ReadAndWriteCSV(FROM, TO, "../T1300", REPORT));
		assertEquals("File name outside temporary folder: ../T1300-07-2024-Outward-B2B.csv", refused.getMessage());
		// From /tmp, "../" resolves to the root, so this check confirms nothing was written there.
		assertFalse(new File("/T1300-07-2024-Outward-B2B.csv").exists());
	}

	/**
	 * String.valueOf turns a missing key into "null", so a wrong key name shows up as a plain
	 * mismatch.
	 */
	static List<String> values(List<Map<String, Object>> rows, String... keys) {
		return rows.stream().map(row -> Arrays.stream(keys).map(key -> String.valueOf(row.get(key)))
				.collect(Collectors.joining("|"))).collect(Collectors.toList());
	}

	static List<List<String>> csv(ZipFile zip, String entry) throws IOException {
		return csv(new InputStreamReader(zip.getInputStream(zip.getEntry(entry)), StandardCharsets.UTF_8));
	}

	/**
	 * The records of a CSV file, each as its list of values; closes the reader.
	 */
	static List<List<String>> csv(Reader reader) throws IOException {
		// The Excel CSV format parses the quoted fields of the written files.
		try (CSVParser parser = CSVParser.parse(reader, CSVFormat.EXCEL)) {
			return parser.getRecords().stream().map(CSVRecord::toList).collect(Collectors.toList());
		}
	}

	/**
	 * A day of July 2024 as the CSV files write it (dd-MMM-yy, lower case).
	 */
	static String day(int day) {
		// The month name is taken from the default locale and lower-cased; for day 5 in English
		// this gives "05-jul-24".
		return LocalDate.of(2024, 7, day).format(DateTimeFormatter.ofPattern("dd-MMM-yy")).toLowerCase();
	}

	/**
	 * The doc number is both the document's own code and its docNo. The day is in July 2024.
	 * igstPer and halfPer are percentages, where halfPer applies to SGST and to CGST each.
	 */
	private GstReportTable row(long report, String block, int doc, String invoiceNo, int day, String taxable,
			String igstPer, String halfPer) {
		BigDecimal amount = new BigDecimal(taxable);
		// Each amount is rounded half-up to two places; for example, 1.5% of 500 is 7.50.
		BigDecimal igst = amount.multiply(new BigDecimal(igstPer)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
		BigDecimal half = amount.multiply(new BigDecimal(halfPer)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
		GstReportTable row = new GstReportTable();
		row.setTenantCode(1300);
		row.setCompCode(1);
		row.setReportID(report);
		row.setGstFormBlockCode(block);
		row.setDocumentOwnCode(doc);
		row.setInvoiceNo(invoiceNo);
		row.setInvoiceDate(LocalDate.of(2024, 7, day));
		row.setTaxableAmount(amount);
		row.setIgstper(new BigDecimal(igstPer));
		row.setSgstPer(new BigDecimal(halfPer));
		row.setCgstPer(new BigDecimal(halfPer));
		row.setIgstAmount(igst);
		row.setSgstAmount(half);
		row.setCgstAmount(half);
		row.setCessRate(BigDecimal.ZERO);
		row.setCessAmount(BigDecimal.ZERO);
		// The invoice value is taxable + IGST + SGST + CGST, for example 1000 + 0 + 90 + 90 =
		// 1180.
		row.setInvoiceAmount(amount.add(igst).add(half).add(half));
		row.setAdvanceAmount(BigDecimal.ZERO);
		row.setPartyGstNumber("27AAAPL1234C1Z5");
		row.setCustName("Ravi Traders");
		row.setPos("27-Maharashtra");
		row.setReverseCharge("0");
		row.setHsnCode(7113);
		row.setUqccode("GMS-GRAMS");
		row.setUqcqty(BigDecimal.TEN);
		row.setGstType("GST");
		row.setFlag("");
		row.setOriginalInvoiceNo("");
		// Series "S" followed by the docNo is what the document summary shows as S1 to S8.
		row.setSeries("S");
		row.setDocNo(BigDecimal.valueOf(doc));
		row.setDocumentMasterCode(1);
		row.setDocumentName("Sales");
		// Every row defaults to voucher type 1; only the sales return is switched to 6.
		row.setVoucherTypeCode(1);
		row.setStateCode(27);
		row.setStateDesc("Maharashtra");
		row.setSupplierName("");
		return row;
	}
}
