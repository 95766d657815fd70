package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.service.model.VatExciseSummaryVM;
import com.acme.common.core.persistence.VoucherType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * VAT summary of April 2026. Voucher type 1435 "Purchase": on 10 April documents 1 (VAT 5% of 500
 * on 10000) and 2 (VAT 5% of 250 on 5000, VAT 12.5% of 250 on 2000). Voucher type 1436 "Sales":
 * on 12 April document 3 (VAT 5% of 100 on 2000) and document 4, 3000 at VAT 0%. Voucher type 1434
 * "Exports": document 5, 4000 at VAT 0%.
 */
class VatSummaryReportServiceTest {

	/**
	 * The tenant code of every row in this test; it is passed apart from the voucher type codes.
	 */
	private static final int TENANT = 1435;

	@Test
	void transactionWiseSummaryAndTransactionDetail() {
		ApplicationContext context = TaxRows.start(TENANT);
		// Zero-rated and export sales are main lines (entry type 1), not tax lines, yet the
		// summary still lists them under VAT 0% by their tax type code and taxable amount.
		AccountsTransaction zeroRated = TaxRows.line(TENANT, 4, LocalDate.of(2026, 4, 12), 1436, 1, 41, "-3000");
		zeroRated.setTaxtypeCode(9);
		zeroRated.setTaxableAmount(new BigDecimal("3000"));
		AccountsTransaction export = TaxRows.line(TENANT, 5, LocalDate.of(2026, 4, 12), 1434, 1, 41, "-4000");
		export.setTaxtypeCode(9);
		export.setTaxableAmount(new BigDecimal("4000"));
		// The voucher type descriptions become the group headers ("Purchase Details :") and the
		// tax type names the row labels, so they are saved with the lines.
		TaxRows.save(context, voucherType(1434, "Exports"), voucherType(1435, "Purchase"), voucherType(1436, "Sales"),
				TaxRows.taxType(TENANT, 7, "VAT 5%", "5"), TaxRows.taxType(TENANT, 8, "VAT 12.5%", "12.5"),
				TaxRows.taxType(TENANT, 9, "VAT 0%", "0"), tax(1, 10, 1435, 7, "500", "10000"), tax(2, 10, 1435, 7, "250", "5000"),
				tax(2, 10, 1435, 8, "250", "2000"), tax(3, 12, 1436, 7, "-100", "2000"), zeroRated, export);
		VatSummaryReportService service = context.getBean(VatSummaryReportService.class);

		Map<String, Object> request = new HashMap<>();
		// Purchase at 5% sums documents 1 and 2: 10000 + 5000 = 15000 taxable, 500 + 250 = 750
		// tax; with 12.5% the group totals 17000 and 1000.
		request.put("TypeOfReport", "transactionWiseSummary");
		request.put("fromDate", "01/04/2026");
		request.put("toDate", "30/04/2026");
		// the zero-rated tax is the query's literal 0.00, which comes back as a double; a group of
		// zero-rated lines alone has its own totals
		assertEquals(Arrays.asList("Exports Details :", "VAT 0% 0 4000.00 0.0", "TOTALS 4000.00 0.0", "Purchase Details :",
				"VAT 5% 5 15000.00 750.00", "VAT 12.5% 12.5 2000.00 250.00", "TOTALS 17000.00 1000.00", "Sales Details :",
				"VAT 5% 5 2000.00 100.00", "VAT 0% 0 3000.00 0.0", "TOTALS 5000.00 100.00"), rows(service.generateVatExciseSummaryReport(request, new ArrayList<>())));

		// one day's documents of one voucher type and tax type
		request.put("TypeOfReport", "transactionDetail");
		// toDate stays 30/04/2026 from the summary request, so only fromDate narrows the range.
		request.put("fromDate", "10/04/2026");
		request.put("voucherType", 1435);
		request.put("taxtypeCode", 7);
		assertEquals(Arrays.asList("Purchase 10/04/2026 D : 1 10000.00 500.00", "10/04/2026 D : 2 5000.00 250.00",
				"Totals 15000.00 750.00"), rows(service.generateVatExciseSummaryReport(request, new ArrayList<>())));
	}

	/**
	 * Each row as its filled columns: tax type or label, date, document, rate, taxable amount, tax.
	 */
	private static List<String> rows(List<VatExciseSummaryVM> rows) {
		// Null and empty columns are dropped, so a header row reduces to its label and a totals
		// row to label and amounts.
		return rows.stream().map(row -> Stream.of(row.getVatTaxType(), row.getDocDate(), row.getDocNo(), row.getPercentage(),
				row.getTaxableAmt(), row.getVatAmount()).filter(Objects::nonNull).map(String::valueOf)
				.filter(text -> !text.isEmpty()).collect(Collectors.joining(" "))).toList();
	}

	/**
	 * The tax line (entry type 5) of document D-document on the given April day.
	 */
	private static AccountsTransaction tax(long document, int day, int voucherType, int taxType, String amount,
			String taxable) {
		// Tax lines are entry type 5 on account 62; the sales tax is passed negative (-100), yet
		// the summary shows it as 100.00.
		AccountsTransaction line = TaxRows.line(TENANT, document, LocalDate.of(2026, 4, day), voucherType, 5, 62, amount);
		line.setTaxtypeCode(taxType);
		line.setTaxableAmount(new BigDecimal(taxable));
		return line;
	}

	private static VoucherType voucherType(int code, String description) {
		VoucherType type = new VoucherType();
		type.setVoucherTypeCode(code);
		type.setDescription(description);
		return type;
	}
}
