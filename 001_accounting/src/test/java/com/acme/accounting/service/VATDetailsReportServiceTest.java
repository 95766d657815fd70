package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsTransaction;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * VAT details of purchases (voucher type 2) in April 2026: V-1 from Vendor A, 10000 on Purchase
 * with VAT 5% of 500; V-2 from Vendor B, 5000 on Purchase with VAT 5% of 250 and 2000 on
 * Purchase 12.5% with VAT 12.5% of 250. Both purchase accounts are in "Purchase Accounts".
 */
class VATDetailsReportServiceTest {

	private static final int TENANT = 1430;
	private static final LocalDate FROM = LocalDate.of(2026, 4, 1);
	private static final LocalDate TO = LocalDate.of(2026, 4, 30);

	@Test
	void documentWiseAccountWiseAndOtherCharges() {
		ApplicationContext context = TaxRows.start(TENANT);
		AccountsBsGroupId groupId = new AccountsBsGroupId();
		groupId.setTenantCode(TENANT);
		groupId.setCompCode(TaxRows.COMPANY);
		// Master code 300 is the one purchaseAccount sets, which gives both purchase accounts this
		// group name.
		groupId.setMasterCode(300);
		AccountsBsGroup group = new AccountsBsGroup();
		group.setId(groupId);
		group.setName("Purchase Accounts");
		TaxRows.save(context, group, TaxRows.taxType(TENANT, 7, "VAT 5%", "5"),
				TaxRows.taxType(TENANT, 8, "VAT 12.5%", "12.5"), purchaseAccount(61, "Purchase"),
				purchaseAccount(63, "Purchase 12.5%"), TaxRows.account(TENANT, 62, "VAT input"), vendor(20, "Vendor A"),
				vendor(21, "Vendor B"),
				line(1, 1, 61, "10000", "10000", 7, 0), line(1, 5, 62, "500", "10000", 7, 61), line(1, 0, 20, "-10500", "0", 0, 0),
				line(2, 1, 61, "5000", "5000", 7, 0), line(2, 1, 63, "2000", "2000", 8, 0), line(2, 5, 62, "250", "5000", 7, 61),
				line(2, 5, 62, "250", "2000", 8, 63), line(2, 0, 21, "-7500", "0", 0, 0));
		VATDetailsReportService service = context.getBean(VATDetailsReportService.class);

		// The TIN is "27VAT" and the vendor's code, as vendor() sets it.
		assertEquals(Arrays.asList("V-1 Vendor A 27VAT20 [VAT 5% 10000.00 500.00]",
				"V-2 Vendor B 27VAT21 [VAT 5% 5000.00 250.00, VAT 12.5% 2000.00 250.00]"),
				details(service.getDocWiseVATDetailReport(FROM, TO, 2), "docNo", "custName", "vatTinNo"));
		// tax in the account-wise report comes through a double
		assertEquals(Arrays.asList("Purchase Purchase Accounts [VAT 5% 15000.00 750.0]",
				"Purchase 12.5% Purchase Accounts [VAT 12.5% 2000.00 250.0]"),
				details(service.getAccWiseVATDetailReport(FROM, TO), "salesAccount", "bsGroup"));
		// Sorted, since the order of the tax columns is not asserted.
		assertEquals(Arrays.asList("VAT 12.5%", "VAT 5%"), service.getColList().stream().sorted().toList());
		assertEquals(Arrays.asList("VAT 12.5%", "VAT 5%"), service.getAccColList().stream().sorted().toList());
		// a month without tax lines has no tax columns
		service.getDocWiseVATDetailReport(TO.plusDays(1), TO.plusMonths(1), 2);
		// getColList reflects the run just made, not April's.
		assertEquals(List.of(), service.getColList());

		// Each tax line gives one row, so V-2 gives two, one per rate. Sorted because row order is
		// not asserted.
		assertEquals(Arrays.asList("V-1 Purchase Vendor A 27VAT20 VAT 5% 5 10000.00 500.00",
				"V-2 Purchase 12.5% Vendor B 27VAT21 VAT 12.5% 12.5 2000.00 250.00",
				"V-2 Purchase Vendor B 27VAT21 VAT 5% 5 5000.00 250.00"),
				TaxRows.columns(service.getOtherChargesVATDetailReport(FROM, TO, 2), "vouNo", "ledgerAccount", "vendor", "vatTinNo",
						"vatAccount", "taxPercent", "taxableAmount", "tax").stream().sorted().toList());
	}

	/**
	 * Each report group as its columns and its tax rows (type, taxable amount, tax).
	 */
	@SuppressWarnings("unchecked")
	private static List<String> details(List<Map<String, Object>> groups, String... columns) {
		return groups.stream().map(group -> TaxRows.columns(List.of(group), columns).get(0) + " "
				+ TaxRows.columns((List<Map<String, Object>>) group.get("taxDetails"), "type", "taxableAmount", "taxAmount"))
				.toList();
	}

	/**
	 * A line of purchase V-document on 10 April; a tax line (entry type 5) names its purchase
	 * account as item ledger account.
	 */
	private static AccountsTransaction line(long document, int accEntryType, int account, String amount, String taxable,
			int taxType, int purchaseAccount) {
		// Voucher type 2 is purchases; 10 April lies within FROM and TO.
		AccountsTransaction line = TaxRows.line(TENANT, document, LocalDate.of(2026, 4, 10), 2, accEntryType, account, amount);
		line.setTaxtypeCode(taxType);
		line.setTaxableAmount(new BigDecimal(taxable));
		line.setItemLedgerAccountCode(purchaseAccount);
		return line;
	}

	private static AccountsMaster purchaseAccount(int code, String name) {
		AccountsMaster account = TaxRows.account(TENANT, code, name);
		account.setBsgroupcode(300);
		return account;
	}

	private static AccountsMaster vendor(int code, String name) {
		AccountsMaster account = TaxRows.account(TENANT, code, name);
		account.setTinNo("27VAT" + code);
		return account;
	}
}
