/*
 * Writes masters, payment lines and their TDS deductions for tenant 1440 directly through TaxRows.
 * It then reads TDSReportService's summary of all sections and its detail of section 1 for April
 * 2026. Deductions copy the own and document codes of their payment lines, so they are built after
 * the lines are saved. Both reports carry the company, non-company and overall payment totals on
 * their last row, which totals() reads.
 */
package com.acme.accounting.service.TDSReport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.IncomeTaxConstitutionsMaster;
import com.acme.accounting.core.persistence.IncomeTaxConstitutionsMasterId;
import com.acme.accounting.core.persistence.IncomeTaxSectionsMaster;
import com.acme.accounting.core.persistence.IncomeTaxSectionsMasterId;
import com.acme.accounting.core.persistence.TdsDeduction;
import com.acme.accounting.service.TaxRows;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * TDS of April 2026: under section 194C, 2% (2000) on 100000 paid on 5 April to Contractor Ltd, a
 * company, and 1% (500, cess 20) on 50000 paid on 8 April to Ravi Kumar, an individual; under
 * 194J, 10% (3000) on 30000 paid on 12 April to Ravi Kumar's account for Kumar Associates.
 */
class TDSReportServiceTest {

	private static final int TENANT = 1440;
	/**
	 * The report period covers all three payments.
	 */
	private static final LocalDate FROM = LocalDate.of(2026, 4, 1);
	private static final LocalDate TO = LocalDate.of(2026, 4, 30);

	@Test
	void summaryAndDetails() {
		ApplicationContext context = TaxRows.start(TENANT);
		// Each line's amount is the payment less tax and cess, as a credit: 100000 - 2000 = 98000,
		// 50000 - 500 - 20 = 49480, 30000 - 3000 = 27000.
		AccountsTransaction first = TaxRows.line(TENANT, 1, LocalDate.of(2026, 4, 5), 4, 0, 70, "-98000");
		AccountsTransaction second = TaxRows.line(TENANT, 2, LocalDate.of(2026, 4, 8), 4, 0, 71, "-49480");
		AccountsTransaction third = TaxRows.line(TENANT, 3, LocalDate.of(2026, 4, 12), 4, 0, 71, "-27000");
		TaxRows.save(context, vendor(70, "Contractor Ltd", "AAACL1440A"), vendor(71, "Ravi Kumar", "ABCPK1440B"),
				section(1, "194C"), section(2, "194J"), constitution(1, "Company", "1"), constitution(2, "Individual", "2"),
				first, second, third);
		// This deduction's own name and PAN are what the summary shows for it, in place of account
		// 71's name and PAN.
		TdsDeduction associates = deduction(third, 2, 2, 71, "30000", "10", "3000", "0");
		associates.setCustomerName("Kumar Associates");
		associates.setPanNo("AAFK1440C");
		// Arguments run payment line, section, constitution, account, taxable amount, rate, tax
		// and cess.
		TaxRows.save(context, deduction(first, 1, 1, 70, "100000", "2", "2000", "0"),
				deduction(second, 1, 2, 71, "50000", "1", "500", "20"), associates);
		TDSReportService service = context.getBean(TDSReportService.class);

		// Section -1 asks for every section. Rows are sorted by their text so the check does not
		// depend on the service's order. The total column adds cess to tax (500 + 20 = 520), and
		// the last column is the constitution's type.
		List<TDSReportViewModel> summary = service.getTDSReportService(FROM, TO, -1);
		assertEquals(Arrays.asList("194C Contractor Ltd AAACL1440A 2.00 100000.00 2000.00 0.00 2000.00 1",
				"194C Ravi Kumar ABCPK1440B 1.00 50000.00 500.00 20.00 520.00 2",
				"194J Kumar Associates AAFK1440C 10.00 30000.00 3000.00 0.00 3000.00 2"),
				summary.stream().map(row -> String.join(" ", row.getSection(), row.getVendorName(), row.getPanNo(),
						row.getTaxPer() + "", row.getPayment() + "", row.getiTax() + "", row.getCess() + "",
						row.getTotalAmt() + "", row.getType())).sorted().toList());
		// company and non-company payments, on the last row
		assertEquals("100000.00 80000.00 180000.00", totals(summary));

		// Section 1 keeps only the two 194C payments: 100000 for the company and 50000 for the
		// individual.
		List<TDSReportViewModel> details = service.getTDSDetailReportService(FROM, TO, 1);
		assertEquals(Arrays.asList("05/04/2026 V-1 Contractor Ltd 100000.00 2000.00", "08/04/2026 V-2 Ravi Kumar 50000.00 520.00"),
				details.stream().map(row -> String.join(" ", row.getDocDateStr(), row.getVoucherName(), row.getVendorName(),
						row.getPayment() + "", row.getTotalAmt() + "")).toList());
		assertEquals("100000.00 50000.00 150000.00", totals(details));

		// a section without deductions
		assertEquals("No records Found",
				assertThrows(AcmeException.class, () -> service.getTDSReportService(FROM, TO, 3)).getMessage());
	}

	/**
	 * In the summary, non-company payments come to 50000 + 30000 = 80000 and the total to 180000.
	 */
	private static String totals(List<TDSReportViewModel> rows) {
		TDSReportViewModel last = rows.get(rows.size() - 1);
		return last.getCompanyTot() + " " + last.getNonCompanyTot() + " " + last.getTotal();
	}

	private static TdsDeduction deduction(AccountsTransaction payment, int section, int constitution, int account,
			String taxable, String percentage, String tax, String cess) {
		// Starts from TaxRows.blank, then fills in the tenant, company and link to the payment
		// line before the tax figures.
		TdsDeduction deduction = TaxRows.blank(new TdsDeduction());
		deduction.setTenantCode(TENANT);
		deduction.setCompCode(TaxRows.COMPANY);
		deduction.setTransactionOwnCode(payment.getOwnCode());
		deduction.setDocumentOwnCode(payment.getDocumentOwnCode());
		deduction.setSectionCode(section);
		deduction.setConstitutionCode(constitution);
		deduction.setAccountCode(account);
		deduction.setTaxableAmount(new BigDecimal(taxable));
		deduction.setTaxPercentage(new BigDecimal(percentage));
		deduction.setTaxAmount(new BigDecimal(tax));
		deduction.setCessAmount(new BigDecimal(cess));
		return deduction;
	}

	/**
	 * A vendor account, with the PAN the reports print beside its name.
	 */
	private static AccountsMaster vendor(int code, String name, String pan) {
		AccountsMaster account = TaxRows.account(TENANT, code, name);
		account.setPanNo(pan);
		return account;
	}

	/**
	 * Sections are keyed by tenant, company and code; deductions refer to them by that code.
	 */
	private static IncomeTaxSectionsMaster section(int code, String name) {
		IncomeTaxSectionsMasterId id = new IncomeTaxSectionsMasterId();
		id.setTenantCode(TENANT);
		id.setCompCode(TaxRows.COMPANY);
		id.setMasterCode(code);
		IncomeTaxSectionsMaster section = new IncomeTaxSectionsMaster();
		section.setId(id);
		section.setName(name);
		return section;
	}

	/**
	 * The type string is what the summary shows in its last column: "1" for Company, "2" for
	 * Individual.
	 */
	private static IncomeTaxConstitutionsMaster constitution(int code, String name, String type) {
		IncomeTaxConstitutionsMasterId id = new IncomeTaxConstitutionsMasterId();
		id.setTenantCode(TENANT);
		id.setCompCode(TaxRows.COMPANY);
		id.setMasterCode(code);
		IncomeTaxConstitutionsMaster constitution = TaxRows.blank(new IncomeTaxConstitutionsMaster());
		constitution.setId(id);
		constitution.setName(name);
		constitution.setType(type);
		return constitution;
	}
}
