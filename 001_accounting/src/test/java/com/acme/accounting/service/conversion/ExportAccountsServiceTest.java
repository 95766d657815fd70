/*
 * Saves one two-line voucher for document 9201, together with its credit instrument detail, a bill
 * reference and an adjustment of that bill. It then exports them through ExportAccountsService for
 * a DocumentInfoViewModel that supplies the new document type and master codes. Each export call
 * runs inside a TransactionTemplate built on the context's PlatformTransactionManager. The test
 * reads the results back as joined strings, so one assertEquals checks sequence numbers, codes,
 * voucher numbers, amounts and day numbers together. A second document code with no rows checks
 * the empty case.
 */
package com.acme.accounting.service.conversion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsReferenceAdjustment;
import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.AccountsTransactionInstrumentDetail;
import com.acme.accounting.service.AccountingGenericService;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.service.model.documentConversion.AccountsTableViewModel;
import com.acme.common.service.model.documentConversion.DocumentInfoViewModel;
import com.acme.common.service.model.documentConversion.ReferenceAdjustmentViewModel;
import com.acme.common.service.model.documentConversion.ReferenceMainViewModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * A document's accounts entries, bill references and adjustments are exported to the conversion
 * models: dates as days from 28/12/1800, entries numbered within the document, the document
 * type and master codes taken from the conversion's document info.
 */
class ExportAccountsServiceTest {

	/**
	 * Every row saved here carries this tenant code, and the TenantIdentity bean is set to it
	 * before saving.
	 */
	private static final int TENANT = 560;
	private static final LocalDate DAY = LocalDate.of(2026, 4, 10);
	/** 10/04/2026 as days from 28/12/1800. */
	private static final int DAY_NO = 82283;

	@Test
	void documentIsExported() {
		ApplicationContext context = AccountingApplication.start();
		AccountingGenericService generic = context.getBean(AccountingGenericService.class);
		ExportAccountsService service = context.getBean(ExportAccountsService.class);
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		// The tenant, company and financial year set on the TenantIdentity bean must match the
		// values written on the rows below.
		tenant.setTenantCode(TENANT);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);

		// The party line is the only row the instrument detail, the bill and the adjustment point
		// to, so its saved ownCode is kept. The two lines together net to zero.
		AccountsTransaction party = generic.save(line(12, "-500.00"));
		generic.save(line(11, "500.00"));
		AccountsTransactionInstrumentDetail credit = new AccountsTransactionInstrumentDetail();
		credit.setTenantCode(TENANT);
		credit.setCompCode(1);
		credit.setFinYearCode(2026);
		credit.setTransactionOwnCode(party.getOwnCode());
		// The 30 due days on the party line's instrument detail are why the party entry is
		// expected with due date DAY_NO + 30, while the cash line's due date equals its document
		// date.
		credit.setDueDays(30);
		credit.setCardNo("");
		credit.setAuthorizationNo("");
		// The remaining amounts are set to zero and the card, authorization and date fields to
		// plain values.
		credit.setCommissionPercentage(BigDecimal.ZERO);
		credit.setCommissionAmount(BigDecimal.ZERO);
		credit.setTaxOnCharges(BigDecimal.ZERO);
		credit.setOtherCurrencyRate(BigDecimal.ZERO);
		credit.setOtherCurrencyQty(BigDecimal.ZERO);
		credit.setGiftVoucherRate(BigDecimal.ZERO);
		credit.setChequeDate(DAY);
		credit.setReconciliationDate(DAY);
		credit.setDocumentDate(DAY);
		generic.save(credit);
		AccountsReferences bill = new AccountsReferences();
		bill.setTenantCode(TENANT);
		bill.setCompCode(1);
		bill.setDocumentOwnCode(9201);
		bill.setTransactionOwnCode(party.getOwnCode());
		bill.setAccountCode(12);
		bill.setDocumentDate(DAY);
		bill.setDueDate(DAY.plusDays(30));
		bill.setCrDr("C");
		bill.setOriginalAmount(new BigDecimal("500.00"));
		bill.setAmount(new BigDecimal("500.00"));
		// The balance of 300.00 is the original 500.00 less the 200.00 adjustment saved below.
		bill.setBalanceAmount(new BigDecimal("300.00"));
		bill.setVoucherSeries("JV");
		bill.setVoucherNo(3);
		bill.setDescription("Bill");
		generic.save(bill);
		AccountsReferenceAdjustment adjustment = new AccountsReferenceAdjustment();
		adjustment.setTenantCode(TENANT);
		adjustment.setCompcode(1);
		adjustment.setFinYearCode(2026);
		adjustment.setDocumentOwnCode(9201);
		adjustment.setTransactionOwnCode(party.getOwnCode());
		// The adjustment ties the party line to the bill through their generated own codes, which
		// exist only after the saves above.
		adjustment.setReferenceOwnCode(bill.getOwnCode());
		adjustment.setDocumentDate(DAY);
		adjustment.setAmount(new BigDecimal("200.00"));
		generic.save(adjustment);

		DocumentInfoViewModel document = new DocumentInfoViewModel();
		document.setDocumentOwnCode(9201);
		// Type 5 and master 6 are not stored on any row; the export takes them from this view
		// model, so they appear as "5/6/9201" in each entry.
		document.setNewDocumentTypeCode(5);
		document.setNewDocumentMasterCode(6);
		// Each export call below runs in its own transaction opened by this template.
		TransactionTemplate transaction = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));

		List<AccountsTableViewModel> entries = transaction
				.execute(status -> service.getAccountDetailsForConversion(List.of(document), null, null, null));
		// Entries are numbered 1 and 2 within the document, and the voucher number joins series
		// and number with a hyphen ("JV-3"). Amounts come out as doubles, so -500.00 becomes
		// -500.0.
		assertEquals(List.of("1 5/6/9201 JV-3 12 -500.0 " + DAY_NO + " " + (DAY_NO + 30),
				"2 5/6/9201 JV-3 11 500.0 " + DAY_NO + " " + DAY_NO),
				entries.stream().map(e -> e.getEntrySequenceNo() + " " + e.getDocumentTypeCode() + "/"
						+ e.getDocumentMasterCode() + "/" + e.getDocumentOwnCode() + " " + e.getVoucherNo() + " "
						+ e.getAccountCode() + " " + e.getAmount() + " " + e.getDocDate() + " " + e.getDueDate())
						.toList());

		List<ReferenceMainViewModel> bills = transaction.execute(status -> service.getReferenceMainDetails(List.of(document)));
		// The bill's document number joins series and number without a hyphen ("JV3"), unlike the
		// entries above.
		assertEquals("JV3 C 500.0/300.0 " + DAY_NO + " " + (DAY_NO + 30) + " " + party.getOwnCode(),
				bills.get(0).getDocNo() + " " + bills.get(0).getCrDr() + " " + bills.get(0).getAmount() + "/"
						+ bills.get(0).getBalanceAmount() + " " + bills.get(0).getDocDate() + " "
						+ bills.get(0).getDueDate() + " " + bills.get(0).getAccTraOwnCode());
		List<ReferenceAdjustmentViewModel> adjustments = transaction
				.execute(status -> service.getReferenceAdjustmentDetails(List.of(document)));
		// The adjustment is exported with the party line's own code as an int.
		assertEquals(party.getOwnCode().intValue(), adjustments.get(0).getAccTraOwnCode());
		assertEquals(200.0, adjustments.get(0).getAmount());

		// a document without entries in the year exports nothing
		document.setDocumentOwnCode(9202);
		// A document with no rows gives an empty list, not null.
		assertEquals(List.of(), transaction
				.execute(status -> service.getAccountDetailsForConversion(List.of(document), null, null, null)));
	}

	/**
	 * Builds one unsaved line of voucher JV-3 in document 9201 and voucher 9301, dated DAY, for
	 * the given account and signed amount, with zero tax amounts.
	 */
	private AccountsTransaction line(int account, String amount) {
		AccountsTransaction line = new AccountsTransaction();
		line.setTenantCode(TENANT);
		line.setCompCode(1);
		line.setFinYearCode(2026);
		line.setDocumentOwnCode(9201);
		line.setVoucherOwnCode(9301);
		line.setVoucherSeries("JV");
		line.setVoucherNo(3);
		line.setAccountCode(account);
		line.setDocumentDate(DAY);
		line.setGstReferenceDocDate(DAY);
		line.setAmount(new BigDecimal(amount));
		line.setTaxableAmount(BigDecimal.ZERO);
		line.setTaxAmount(BigDecimal.ZERO);
		return line;
	}
}
