/*
 * Tests bill-to-bill references of a customer against the service from the Spring context. Each
 * test first sets its own tenant and creates its masters through masters, then saves voucher rows
 * straight through the Hibernate session with save. It turns those rows into posting entities with
 * entities and hands them to buildReferences, or leaves references to the auto generation. Only
 * then does it read pending references, adjustments and follow-ups. All three tests run under
 * company 1 and year 2026, and each uses its own tenant code so its rows stay apart from the
 * others'.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.accounts.InstrumentDetailsEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.VoucherType;
import com.acme.common.data.model.RequestData;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Bill-to-bill references of customers in balance sheet group 17 (tenants 500 and 501): references
 * built from posted entries (due when the days the bill gives run out), pending and settled
 * references, adjustments made and removed, the payment follow-ups, and the references of an
 * account whose ledger no longer agrees with them generated afresh.
 */
class BillToBillReferenceGenerationServiceTest {

	/**
	 * Company and year are written both into TenantIdentity and into every saved row, so the
	 * service's queries find the rows.
	 */
	private static final int COMPANY = 1;
	private static final int YEAR = 2026;
	/**
	 * The customer sits in balance sheet group 17, the group the auto generation is asked to
	 * check; the cash account sits in group 5.
	 */
	private static final int CUSTOMER = 101;
	private static final int CASH = 1;

	private ApplicationContext context;
	private BillToBillReferenceGenerationService service;
	private TenantIdentity tenant;

	/**
	 * Only fetches beans; the tenant is set later in masters, so masters must run before anything
	 * is saved.
	 */
	@BeforeEach
	void start() {
		context = AccountingApplication.start();
		service = context.getBean(BillToBillReferenceGenerationService.class);
		tenant = context.getBean(TenantIdentity.class);
	}

	@Test
	void referencesAdjustmentsAndFollowUps() {
		masters(500);
		// A positive amount is the debit side: the customer's 1000 comes back as a "D" reference
		// and the receipt's -600 as a "C" one.
		List<AccountsTransaction> invoice = save(entry(9001, CUSTOMER, "1000", day(10), "Inv"), entry(9001, CASH, "-1000", day(10), "Inv"));
		List<AccountsTransaction> receipt = save(entry(9002, CASH, "600", day(20), "Rct"), entry(9002, CUSTOMER, "-600", day(20), "Rct"));
		// the bill gives the customer 15 days
		InstrumentDetailsEntity terms = new InstrumentDetailsEntity();
		terms.setCreditAccountCode(CUSTOMER);
		terms.setDueDays(15);
		List<AccountsTransactionEntity> invoiceLines = entities(invoice);
		// The terms go on the first line, which is the customer's; the invoice dated the 10th with
		// 15 due days gives the due date of the 25th asserted below.
		invoiceLines.get(0).getInstrumentDetailsEntities().add(terms);
		service.buildReferences(invoiceLines);
		service.buildReferences(entities(receipt));

		// The docNo joins the series and the voucher number, 9001 % 10 = 1, giving "Inv-1"; the
		// voucher name comes from voucher type 501 saved in masters.
		Map<String, Object> bill = service.getPendingBillToBillReferences(CUSTOMER, "D").get(0);
		assertEquals(Arrays.asList("Inv-1", "Sales invoice", new BigDecimal("1000.00"), day(25)),
				Arrays.asList(bill.get("docNo"), bill.get("voucherName"), bill.get("balance"), bill.get("dueDate")));
		assertEquals(new BigDecimal("600.00"), service.getPendingBillToBillReferences(CUSTOMER, "C").get(0).get("balance"));
		// the cash account keeps no references
		assertEquals(Collections.emptyList(), service.getPendingBillToBillReferences(CASH, "C"));

		// the receipt settles 600 of the bill; a line with no amount taken is left out
		long billCode = (Long) bill.get("ownCode");
		service.addAdjustmentAgainstReference(adjustment(billCode, "600", bill));
		assertEquals(new BigDecimal("400.00"), service.getPendingBillToBillReferences(CUSTOMER, "D").get(0).get("balance"));
		List<Map<String, Object>> adjustments = service.getAdjustmentAgainstReference(billCode);
		assertEquals(1, adjustments.size());
		// The document own code 9002 is the receipt, taken from the line that adjustment builds.
		assertEquals(Arrays.asList(new BigDecimal("600.00"), "Rct-2", 9002L), Arrays.asList(
				adjustments.get(0).get("adjAmount"), adjustments.get(0).get("docNo"), adjustments.get(0).get("documentOwnCode")));

		// The bill falls due on the 25th, before the 30th asked for, so it is listed; the ledger
		// balance agrees with the open 400, since 1000 - 600 = 400.
		Map<String, Object> due = service.getPendingPaymentFollowUpList(request("date", "30/04/2026"), Collections.emptyList()).get(0);
		assertEquals(Arrays.asList("Alpha Traders", "Head office", new BigDecimal("400.00"), new BigDecimal("400.00")),
				Arrays.asList(due.get("accName"), due.get("location"), due.get("balance"), due.get("ledgerBalance")));
		assertEquals(new BigDecimal("400.00"),
				service.getPendingPaymentFollowUpForVisitToday(Arrays.asList(9001L), 0).get(0).get("balance"));
		// Asked for the 20th, the day of the receipt, the list shows the bill and the 600 received
		// against it.
		Map<String, Object> received = service.getPendingPaymentFollowUpForReceiptInfo(request("date", "20/04/2026")).get(0);
		assertEquals(Arrays.asList("Inv-1", new BigDecimal("600.00")), Arrays.asList(received.get("docNo"), received.get("amtReceived")));

		// the rest settles the bill; taking that back opens it again
		service.addAdjustmentAgainstReference(adjustment(billCode, "400"));
		assertEquals(Arrays.asList(billCode), service.getAlreadyAdjustedReferences(9002).stream().map(r -> r.get("ownCode")).toList());
		// Index 1 takes the later adjustment, the one of 400; this relies on the list keeping the
		// order the adjustments were made in.
		Object lastAdjustment = service.getAdjustmentAgainstReference(billCode).get(1).get("adjOwnCode");
		service.removeAdjustment(request("adjOwnCode", lastAdjustment, "docOwnCode", 9001, "accountCode", CUSTOMER, "adjAmount", "400"));
		assertEquals(new BigDecimal("400.00"), service.getPendingBillToBillReferences(CUSTOMER, "D").get(0).get("balance"));
		assertEquals(1, service.getAdjustmentAgainstReference(billCode).size());
	}

	@Test
	void adjustmentTakesTheReceiptOffAsWellAndGivesItBack() {
		masters(502);
		service.buildReferences(entities(save(entry(9001, CUSTOMER, "1000", day(10), "Inv"), entry(9001, CASH, "-1000", day(10), "Inv"))));
		// The bill's code is read while Inv-1 is the only debit reference, so get(0) cannot pick
		// Inv-3.
		long billCode = (Long) service.getPendingBillToBillReferences(CUSTOMER, "D").get(0).get("ownCode");
		service.buildReferences(entities(save(entry(9003, CUSTOMER, "400", day(12), "Inv"), entry(9003, CASH, "-400", day(12), "Inv"))));
		service.buildReferences(entities(save(entry(9002, CASH, "600", day(20), "Rct"), entry(9002, CUSTOMER, "-600", day(20), "Rct"))));

		// the receipt of 600 on account settles 600 of Inv-1: the bills stand at 400 and 400, the
		// receipt at nothing, together the ledger's 800
		service.addAdjustmentAgainstReference(adjustment(billCode, "600"));
		assertEquals(Arrays.asList("Inv-1 400.00", "Inv-3 400.00"), pending("D"));
		assertEquals(Collections.emptyList(), pending("C"));
		// The references now total 400 + 400 = 800, the same as the ledger's 1000 + 400 - 600, so
		// the check finds no mismatch.
		assertEquals(Collections.emptyList(), service.autoGenerateBillToBillReferences(
				request("processFlag", 2, "bsCode", "17", "todaysDate", "30/04/2026")).get("misMatchAccounts"));
		// taking the adjustment back opens the receipt again
		service.removeAdjustment(request("adjOwnCode", service.getAdjustmentAgainstReference(billCode).get(0).get("adjOwnCode"),
				"docOwnCode", 9001, "accountCode", CUSTOMER, "adjAmount", "600"));
		assertEquals(Arrays.asList("Inv-1 1000.00", "Inv-3 400.00"), pending("D"));
		assertEquals(Arrays.asList("Rct-2 600.00"), pending("C"));
	}

	@Test
	void referencesOfAMismatchedAccountGeneratedAfresh() {
		masters(501);
		// The receipt's lines are built first so that the customer's line can be given template
		// code 24 before it is saved.
		List<AccountsTransaction> receipt = Arrays.asList(entry(9005, CASH, "600", day(15), "Rct"), entry(9005, CUSTOMER, "-600", day(15), "Rct"));
		receipt.get(1).setDocumentTemplateCode(24);
		save(entry(9003, CUSTOMER, "500", day(5), "Inv"), entry(9003, CASH, "-500", day(5), "Inv"),
				entry(9004, CUSTOMER, "300", day(12), "Inv"), entry(9004, CASH, "-300", day(12), "Inv"));
		// The receipt is saved after the invoices; no references are built for any of these
		// vouchers, so the stale row below is the only reference.
		save(receipt.toArray());
		// a reference left from before that no longer agrees with the ledger
		AccountsReferences stale = new AccountsReferences();
		stale.setTenantCode(501);
		stale.setCompCode(COMPANY);
		stale.setAccountCode(CUSTOMER);
		stale.setDocumentOwnCode(9003);
		stale.setDocumentDate(day(5));
		stale.setDueDate(day(5));
		stale.setCrDr("D");
		stale.setAmount(new BigDecimal("999"));
		stale.setBalanceAmount(new BigDecimal("999"));
		stale.setOriginalAmount(BigDecimal.ZERO);
		stale.setDescription("");
		stale.setVoucherSeries("Inv");
		save(stale);

		Map<String, Object> result = service.autoGenerateBillToBillReferences(
				request("processFlag", 2, "bsCode", "17", "todaysDate", "30/04/2026"));
		// The account processed is the one found mismatched, and the receipt 9005 is the document
		// whose references were removed.
		assertEquals(Arrays.asList(Map.of("accCode", CUSTOMER, "accountName", "Alpha Traders")), result.get("misMatchAccounts"));
		assertEquals(result.get("misMatchAccounts"), result.get("processDoneForAcc"));
		assertEquals(Arrays.asList(Map.of("docOwncode", 9005L)), result.get("removedDocList"));
		// The 600 of the receipt goes to the older bill first, all 500 of Inv-3, and the remaining
		// 100 to Inv-4, which leaves 300 - 100 = 200 open on it.
		assertEquals(Arrays.asList("Inv-3 500.00", "Inv-4 100.00"), ((List<Map<String, Object>>) result.get("adjAccData"))
				.stream().map(a -> a.get("refDocNo") + " " + a.get("adjAmt")).sorted().toList());

		// the receipt went into the bills: Inv-3 is settled, Inv-4 stands at 200, the receipt has none
		assertEquals(Arrays.asList("Inv-4 200.00"), pending("D"));
		assertEquals(Collections.emptyList(), pending("C"));
	}

	/**
	 * The open references of the customer on one side, as "docNo balance", sorted.
	 */
	private List<String> pending(String crDr) {
		// Sorting keeps the comparison independent of the order the service returns the references
		// in.
		return service.getPendingBillToBillReferences(CUSTOMER, crDr).stream().map(b -> b.get("docNo") + " " + b.get("balance"))
				.sorted().toList();
	}

	/**
	 * Tenant, company and year are set before any master is written, so the masters are stored
	 * under this tenant.
	 */
	private void masters(int tenantCode) {
		tenant.setTenantCode(tenantCode);
		tenant.setCompCode(COMPANY);
		tenant.setFirmFinYearId(YEAR);
		AccountBsGroupEntity debtors = Masters.bsGroup(context, 17, "Sundry debtors", 1, null);
		AccountBsGroupEntity cash = Masters.bsGroup(context, 5, "Cash in hand", 1, null);
		// The customers' entry group and the cash books' differ in the flag passed third.
		AccountEntryGroupEntity customers = Masters.entryGroup(context, 1, "Customers", true, null);
		AccountEntryGroupEntity cashBooks = Masters.entryGroup(context, 2, "Cash books", false, null);
		Masters.account(context, CUSTOMER, "Alpha Traders", debtors, customers);
		Masters.account(context, CASH, "Cash", cash, cashBooks);
		Masters.location(context, 1, "Head office", "Branch", null);
		// Codes 501 and 502 are the voucher master codes that entry gives to the "Inv" and "Rct"
		// series.
		save(voucherType(501, "Sales invoice"), voucherType(502, "Receipt"));
	}

	private static VoucherType voucherType(int code, String description) {
		VoucherType type = new VoucherType();
		type.setVoucherTypeCode(code);
		type.setDescription(description);
		return type;
	}

	private static LocalDate day(int dayOfApril) {
		return LocalDate.of(2026, 4, dayOfApril);
	}

	/**
	 * The document own code also serves as the voucher own code, so each voucher is one document.
	 */
	private AccountsTransaction entry(long document, int account, String amount, LocalDate day, String series) {
		AccountsTransaction entry = new AccountsTransaction();
		entry.setTenantCode(tenant.getTenantCode());
		entry.setCompCode(COMPANY);
		entry.setFinYearCode(YEAR);
		entry.setLocationCode(1);
		entry.setDocumentOwnCode(document);
		entry.setVoucherOwnCode(document);
		entry.setVoucherMasterCode(series.equals("Inv") ? 501 : 502);
		entry.setVoucherSeries(series);
		// The cast applies before the remainder, and for these codes the number is the last digit,
		// 9001 giving 1 and 9005 giving 5.
		entry.setVoucherNo((int) document % 10);
		entry.setAccountCode(account);
		entry.setAmount(new BigDecimal(amount));
		entry.setDocumentDate(day);
		entry.setGstReferenceDocDate(day);
		entry.setTaxableAmount(BigDecimal.ZERO);
		entry.setTaxAmount(BigDecimal.ZERO);
		entry.setTdsTaxableAmt(BigDecimal.ZERO);
		return entry;
	}

	/**
	 * The saved entries as the posting job hands them on.
	 */
	private static List<AccountsTransactionEntity> entities(List<AccountsTransaction> entries) {
		// Reads the own code from the row that save returns, so it must be called on rows that
		// have already been saved; the amount is carried over as a double.
		return entries.stream().map(saved -> {
			AccountsTransactionEntity entity = new AccountsTransactionEntity();
			entity.setTenantCode(saved.getTenantCode());
			entity.setCompCode(saved.getCompCode());
			entity.setTransactionOwnCode(saved.getOwnCode());
			entity.setDocumentOwnCode(saved.getDocumentOwnCode());
			entity.setVoucherOwnCode(saved.getVoucherOwnCode());
			entity.setVoucherMasterCode(saved.getVoucherMasterCode());
			entity.setVoucherSeries(saved.getVoucherSeries());
			entity.setDocumentNo(saved.getVoucherNo());
			entity.setDocumentDate(saved.getDocumentDate());
			entity.setAccountCode(saved.getAccountCode());
			entity.setAmount(saved.getAmount().doubleValue());
			return entity;
		}).collect(Collectors.toList());
	}

	/**
	 * The receipt 9002 takes the amount off the bill; further lines go with it as they are.
	 */
	@SafeVarargs
	private static RequestData adjustment(long billCode, String amount, Map<String, Object>... more) {
		// The adjustment line is kept in a mutable map and put first, ahead of any extra lines,
		// which go in unchanged.
		Map<String, Object> line = new HashMap<>(Map.of("ownCode", billCode, "documentOwnCode", 9002L, "amountTaken", amount));
		List<Map<String, Object>> lines = new ArrayList<>(Arrays.asList(more));
		lines.add(0, line);
		return request("accountCode", CUSTOMER, "referenceOwnCode", billCode, "adjustments", lines);
	}

	/**
	 * Reads the arguments in pairs of key and value; each key must be a String, and an odd count
	 * fails on the last key for want of a value.
	 */
	private static RequestData request(Object... keysAndValues) {
		Map<String, Object> params = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		RequestData request = new RequestData();
		request.setParams(params);
		return request;
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> save(T... rows) {
		// All rows are saved in one transaction, which binds the session that getCurrentSession
		// returns.
		SessionFactory sessions = context.getBean(SessionFactory.class);
		new TransactionTemplate(context.getBean(PlatformTransactionManager.class)).executeWithoutResult(
				status -> Arrays.stream(rows).forEach(sessions.getCurrentSession()::saveOrUpdate));
		// Returns a list backed by the same array, so the caller gets the saved objects
		// themselves, with whatever codes the save put on them.
		return Arrays.asList(rows);
	}
}
