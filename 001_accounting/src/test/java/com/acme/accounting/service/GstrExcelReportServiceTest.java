/*
 * Checks that each GSTR sheet's heading list and key map from GstrExcelReportService line up.
 * columns() pairs the i-th heading with the i-th map entry in the map's iteration order, so this
 * test fixes that order as well as the sizes. One sheet is compared in full, and the others by
 * their column count and one sample column each.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.service.config.AccountingApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Each GSTR Excel sheet has a list of column headings and a map of the row keys under them, paired
 * by position: every heading has its key, and the headings stand over the keys they name.
 */
class GstrExcelReportServiceTest {

	@Test
	void columnsOfEachSheet() {
		GstrExcelReportService excel = AccountingApplication.start().getBean(GstrExcelReportService.class);
		// A LinkedHashMap keeps the insertion order, so the sizes collected below follow the order
		// of these put calls.
		Map<String, List<String>> sheets = new LinkedHashMap<>();
		sheets.put("B2B", columns(excel.getColListB2B(), excel.getColMapB2B()));
		sheets.put("B2CL", columns(excel.getColListB2CL(), excel.getColMapB2CL()));
		sheets.put("B2CS", columns(excel.getColListB2CS(), excel.getColMapB2CS()));
		sheets.put("AdvanceRecieved", columns(excel.getColListAdvanceRecieved(), excel.getColMapAdvanceRecieved()));
		sheets.put("AdvanceAdjusted", columns(excel.getColListAdvanceAdjusted(), excel.getColMapAdvanceAdjusted()));
		sheets.put("HSNSummary", columns(excel.getColListHSNSummary(), excel.getColMapHSNSummary()));
		sheets.put("DocumentIssue", columns(excel.getColListDocumentIssue(), excel.getColMapDocumentIssue()));
		sheets.put("CDNUR", columns(excel.getColListCDNUR(), excel.getColMapCDNUR()));
		sheets.put("CDNR", columns(excel.getColListCDNR(), excel.getColMapCDNR()));
		sheets.put("Gstr2B2B", columns(excel.getColListGstr2B2B(), excel.getColMapGstr2B2B()));
		sheets.put("Gstr2B2C", columns(excel.getColListGstr2B2C(), excel.getColMapGstr2B2C()));
		sheets.put("Gstr2NillRated", columns(excel.getColListGstr2NillRated(), excel.getColMapGstr2NillRated()));
		sheets.put("GSTR2CDNR", columns(excel.getColListGSTR2CDNR(), excel.getColMapGSTR2CDNR()));
		sheets.put("GSTR2CDNUR", columns(excel.getColListGSTR2CDNUR(), excel.getColMapGSTR2CDNUR()));
		sheets.put("Gstr3B", columns(excel.getColListGstr3B(), excel.getColMapGstr3B()));
		sheets.put("Gstr3B2", columns(excel.getColListGstr3B2(), excel.getColMapGstr3B2()));
		sheets.put("Gstr3B3", columns(excel.getColListGstr3B3(), excel.getColMapGstr3B3()));
		sheets.put("Gstr3B4", columns(excel.getColListGstr3B4(), excel.getColMapGstr3B4()));

		// B2B is checked in full, which pins every heading to its key in order.
		assertEquals(Arrays.asList("GSTIN/UIN=GSTIN", "POS=pos", "HSN Code=hsnCode", "Bill No=invoiceNo",
				"Bill Date=invoiceDate", "Invoice Value=invoiceValue", "Rate=rate", "Taxable Value=taxableAmount",
				"Integrated Tax=igstAmount", "Central Tax=cgstAmount", "State/UT Tax=sgstAmount", "Cess=cessAmount"),
				sheets.get("B2B"));
		List<Integer> sizes = new ArrayList<>();
		sheets.values().forEach(columns -> sizes.add(columns.size()));
		// Each count matches one sheet in put order; for example, the 12 is B2B and the 21s are
		// Gstr2B2B and Gstr2B2C.
		assertEquals(Arrays.asList(12, 9, 11, 10, 10, 13, 6, 13, 15, 21, 21, 11, 22, 22, 12, 12, 12, 12), sizes);
		// Each pair names a sheet and one "heading=key" column it must contain; B2B, B2CS and the
		// Gstr3B sheets other than Gstr3B4 have no pair here.
		for (String[] pair : new String[][] { { "B2CL", "Cess=cessAmount" },
				{ "AdvanceRecieved", "Gross Advance=taxableAmount" }, { "AdvanceAdjusted", "Place Of State=pos" },
				{ "HSNSummary", "Total Quantity=uqcqty" }, { "DocumentIssue", "No Of Cancel/Missing Invoices=cancelled" },
				{ "CDNR", "Supplier Bill No=originalInvoiceNo" }, { "CDNUR", "Note Date=invoiceDate" },
				{ "Gstr2B2B", "Availed ITC Integrated Tax=igstAmount1" }, { "Gstr2B2C", "Description=voucherType" },
				{ "Gstr2NillRated", "GST Type=gstType" }, { "GSTR2CDNR", "Supplier Name=supplierName" },
				{ "GSTR2CDNUR", "Note GSTIN=noteGSTIN" }, { "Gstr3B4", "Description=description" } }) {
			assertTrue(sheets.get(pair[0]).contains(pair[1]), pair[0] + " lacks " + pair[1]);
		}
		// Gstr3B and Gstr3B3 must have identical headings and keys in the same order.
		assertEquals(sheets.get("Gstr3B"), sheets.get("Gstr3B3"));
	}

	/**
	 * The sheet's headings each with the key under it, as "heading=key"; the map holds each key as
	 * its own value.
	 */
	private static List<String> columns(List<String> headings, Map<String, String> keys) {
		// The sizes are compared first, so a map longer than the list fails here rather than with
		// an index error at headings.get.
		assertEquals(headings.size(), keys.size());
		List<String> columns = new ArrayList<>();
		int i = 0;
		for (Map.Entry<String, String> key : keys.entrySet()) {
			// Each map value must equal its own key.
			assertEquals(key.getKey(), key.getValue());
			columns.add(headings.get(i++) + "=" + key.getKey());
		}
		return columns;
	}
}
