package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.persistence.Gst2ReportTable;
import com.acme.accounting.core.persistence.GstReportTable;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * GSTR-3B of report 1401, April 2026. Outward rows: a sale of 100000 with IGST 18000, a credit
 * note (voucher type 6) of 10000 with CGST and SGST 900 each, an export of 50000 at no tax, and a
 * sale of 60000 with IGST 7200 to an unregistered party of state 24. Inward rows: purchases of
 * 20000 (CGST, SGST 1200 each) and a debit note (voucher type 3) of 5000 (300 each) with ITC, a
 * purchase of 10000 without ITC, nil-rated purchases of 3000 from state 29 and 2000 from state 27.
 */
class GSTR3BReportServiceTest {

	private static final int TENANT = 1401;
	private static final long REPORT = 1401;
	private static final LocalDate FROM = LocalDate.of(2026, 4, 1);
	private static final LocalDate TO = LocalDate.of(2026, 4, 30);

	@Test
	void tablesDetailsAndZip() throws Exception {
		ApplicationContext context = TaxRows.start(TENANT);
		TaxRows.save(context,
				sale(1, 5, "4", "29ABCDE1401F1Z5", 29, "100000", "18", "18000", "0", "0"),
				sale(2, 6, "9", "27ABCDE1401G1Z5", 27, "10000", "0", "0", "9", "900"),
				sale(3, 5, "6", "", 0, "50000", "0", "0", "0", "0"),
				sale(4, 5, "5", "", 24, "60000", "12", "7200", "0", "0"),
				purchase(11, 2, 1, 27, "20000", "6", "1200"), purchase(12, 3, 1, 27, "5000", "6", "300"),
				purchase(13, 2, 0, 27, "10000", "9", "900"), purchase(14, 2, 1, 29, "3000", "0", "0"),
				purchase(15, 2, 1, 27, "2000", "0", "0"));
		GSTR3BReportService service = context.getBean(GSTR3BReportService.class);

		String zip = service.ReadAndWriteCSV(FROM, TO, "14GSTIN1401", REPORT);
		List<String> csv;
		try (ZipFile file = new ZipFile(zip)) {
			csv = Arrays.asList(new String(file.getInputStream(file.getEntry("14GSTIN1401-04-2026-3B.csv")).readAllBytes(),
					StandardCharsets.UTF_8).split("\n"));
		} finally {
			Files.delete(Path.of(zip));
		}
		for (String row : Arrays.asList(
				"(a)Outward taxable supplies (other than zero rated nil rated and Exempted),150000.00,25200.00,-900.00,-900.00,0.00",
				"(b)Outward taxable supplies (zero rated),50000.00,0.00,0.00,0.00,0.00",
				"Supplier Made To Unregistered Person,24,60000.00,7200.00",
				"All Other ITC,0.00,900.00,900.00,0.00",
				"\"From a supplier under composition scheme , Exempt and nil rated\",3000.00,2000.00",
				"Integrated Tax,25200.00,0.00,0,0,0",
				"Central Tax,-900.00,0,900.00,0,0")) {
			assertTrue(csv.contains(row), row + " in " + csv);
		}

		// one row per document of 3.1(a), by invoice date; the credit note counts against
		assertEquals(Arrays.asList("S-1 29ABCDE1401F1Z5 18.00 100000.00", "S-2 27ABCDE1401G1Z5 18.00 -10000.00",
				"S-4  12.00 60000.00"), TaxRows.columns(service.getRecordsFor3BDetails(FROM, TO, REPORT, 3), "invoiceNo", "GSTIN", "rate",
						"taxableAmount"));
		assertEquals(Arrays.asList("P-14 0.00 3000.00", "P-15 0.00 2000.00"),
				TaxRows.columns(service.getRecordsFor3B_5Details(FROM, TO, REPORT, 3), "invoiceNo", "rate", "taxableAmount"));

		// a GST number that leads out of the temporary folder
		IOException outside = assertThrows(IOException.class, () -> service.ReadAndWriteCSV(FROM, TO, "../14GSTIN1401", REPORT));
		assertTrue(outside.getMessage().startsWith("File path outside temporary folder"), outside.getMessage());
	}

	/**
	 * An outward row on 5 + document April, at the IGST rate or at the CGST and SGST rate each.
	 */
	private static GstReportTable sale(int document, int voucherType, String formBlock, String partyGst, int partyState,
			String taxable, String igstPer, String igst, String halfPer, String half) {
		GstReportTable row = TaxRows.blank(new GstReportTable());
		row.setTenantCode(TENANT);
		row.setCompCode(TaxRows.COMPANY);
		row.setReportID(REPORT);
		row.setDocumentOwnCode(document);
		row.setInvoiceNo("S-" + document);
		row.setInvoiceDate(LocalDate.of(2026, 4, 5 + document));
		row.setVoucherTypeCode(voucherType);
		row.setGstFormBlockCode(formBlock);
		row.setPartyGstNumber(partyGst);
		row.setPartystateCode(partyState);
		row.setPos(String.valueOf(partyState));
		row.setTaxableAmount(new BigDecimal(taxable));
		row.setIgstper(new BigDecimal(igstPer));
		row.setIgstAmount(new BigDecimal(igst));
		row.setCgstPer(new BigDecimal(halfPer));
		row.setCgstAmount(new BigDecimal(half));
		row.setSgstPer(new BigDecimal(halfPer));
		row.setSgstAmount(new BigDecimal(half));
		row.setInvoiceAmount(row.getTaxableAmount().add(row.getIgstAmount()).add(row.getCgstAmount()).add(row.getSgstAmount()));
		return row;
	}

	/**
	 * An inward row of our state 27 on document - 5 April, form block 4, at the CGST and SGST rate
	 * each.
	 */
	private static Gst2ReportTable purchase(int document, int voucherType, int eligibleItc, int partyState, String taxable,
			String halfPer, String half) {
		Gst2ReportTable row = TaxRows.blank(new Gst2ReportTable());
		row.setTenantCode(TENANT);
		row.setCompCode(TaxRows.COMPANY);
		row.setReportID(REPORT);
		row.setDocumentOwnCode(document);
		row.setInvoiceNo("P-" + document);
		row.setInvoiceDate(LocalDate.of(2026, 4, document - 5));
		row.setVoucherTypeCode(voucherType);
		row.setGstFormBlockCode("4");
		row.setReverseCharge("0");
		row.setEligibleITC(eligibleItc);
		row.setStateCode(27);
		row.setPartyCode(partyState);
		row.setTaxableAmount(new BigDecimal(taxable));
		row.setCgstPer(new BigDecimal(halfPer));
		row.setCgstAmount(new BigDecimal(half));
		row.setSgstPer(new BigDecimal(halfPer));
		row.setSgstAmount(new BigDecimal(half));
		row.setInvoiceAmount(row.getTaxableAmount().add(row.getCgstAmount()).add(row.getSgstAmount()));
		return row;
	}
}
