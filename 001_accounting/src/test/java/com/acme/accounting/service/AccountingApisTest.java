/*
 * Each test starts a fresh application context, points the shared TenantIdentity at its own tenant
 * through useTenant, and saves accounts, cheques and transaction lines built by the helpers. It
 * then checks what AccountingApis returns, or changes, for those rows. The helpers stamp rows with
 * tenantCode, so useTenant must run before any of them builds a row. AccountingGenericService is
 * used only to read rows back, as partyGstNos does.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.persistence.AccountsChequebook;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.model.BankChequeModel;
import com.acme.common.core.component.TenantIdentity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The calls other modules make to the accounting module, on rows of tenants 351 to 354: cheques
 * still free, account lookups, the TCS amount and credit account of a document, the cash account
 * checks, balances of an account and an entry group, and the GST effect checks.
 */
class AccountingApisTest {

	/**
	 * Company, financial year and the day around which every entry, cheque and balance request is
	 * built; request sends the same day as the text 10/04/2026.
	 */
	private static final int COMPANY = 1;
	private static final int YEAR = 2026;
	private static final LocalDate DAY = LocalDate.of(2026, 4, 10);

	private ApplicationContext context;
	private AccountingGenericService rows;
	private AccountingApis apis;
	private TenantIdentity tenant;
	/**
	 * Copy of the tenant code set by useTenant, written on every row the helpers build and used as
	 * the filter in partyGstNos; it stays 0 until useTenant runs.
	 */
	private int tenantCode;

	/**
	 * A new context is started for each test, and the tenant stays unset until the test calls
	 * useTenant.
	 */
	@BeforeEach
	void start() {
		context = AccountingApplication.start();
		rows = context.getBean(AccountingGenericService.class);
		apis = context.getBean(AccountingApis.class);
		tenant = context.getBean(TenantIdentity.class);
	}

	@Test
	void lookupsOnAccountsAndDocuments() {
		useTenant(351);
		// Cheque 5004 is kept in a variable so that its own code can be passed to
		// getAvailableChequeList after the rows are saved.
		AccountsChequebook used = cheque(5004L, true, false);
		TaxRows.save(context, account(1, "Cash", 1), account(2, "Bank", 2), account(3, "Customer", 3), account(4, "TCS payable", 4),
				cheque(5001L, false, false), cheque(5002L, true, false), cheque(5003L, false, true), used);
		// a receipt in cash from the customer, with TCS collected on top
		TaxRows.save(context, entry(900, 1, "1050.00", DAY), entry(900, 3, "-1000.00", DAY), entry(900, 4, "-50.00", DAY));

		// Of the four cheques on bank account 2, only 5001 is neither processed nor cancelled, so
		// it alone is listed. Passing 5004's own code as the second argument is expected to give
		// two cheques.
		List<BankChequeModel> free = apis.getAvailableChequeList(2, 0, 0);
		assertEquals(Arrays.asList(5001L), free.stream().map(BankChequeModel::getChequeNo).toList());
		assertEquals(2, apis.getAvailableChequeList(2, used.getOwnCode(), 0).size());

		// A code of 0 with a name finds the account by name, and a code with a null name returns
		// that code. A name no account has gives 0.
		assertEquals(2, apis.getAccountCode(0, "Bank"));
		assertEquals(3, apis.getAccountCode(3, null));
		assertEquals(0, apis.getAccountCode(0, "No such account"));

		// The expected 1000.00 has the size of the customer's -1000.00 line in document 900; the
		// TCS line of -50.00 does not count.
		assertEquals(new BigDecimal("1000.00"), apis.getTcsAmount(900, 3));
		assertEquals("Cash", apis.getCreditAccountName(900));

		// Document 900 has a Cash line, yet isVoucherCashAccount is expected to be false.
		// isCashAccountForSkip is expected to be true for (1, 1) and false for (1, 2).
		assertFalse(apis.isVoucherCashAccount(900));
		assertTrue(apis.isCashAccountForSkip(1, 1));
		assertFalse(apis.isCashAccountForSkip(1, 2));
	}

	@Test
	void balancesUpToADay() {
		useTenant(352);
		// A cancelled -99.00 line on Cash on the day itself; the expected balances leave it out.
		AccountsTransaction cancelled = entry(904, 1, "-99.00", DAY);
		cancelled.setCancelflag(true);
		TaxRows.save(context, account(1, "Cash", 1), account(2, "Petty cash", 1), account(3, "Bank", 2),
				entry(907, 1, "1000.00", DAY.minusDays(2)), entry(908, 1, "200.00", DAY.minusDays(1)),
				entry(908, 3, "-70.00", DAY.minusDays(1)), entry(901, 1, "-250.00", DAY), entry(901, 3, "250.00", DAY),
				entry(902, 2, "40.00", DAY.minusDays(5)), entry(903, 1, "-300.00", DAY.plusDays(1)), cancelled);

		List<String> messages = new ArrayList<>();
		// For Cash up to and including the day: 1000 + 200 - 250 = 950, without the cancelled -99
		// or the -300 of the next day. Entry group 1 adds Petty cash's 40, giving 990.
		assertEquals(new BigDecimal("950.00"), apis.getAccountBalance(request("accountCode", 1), messages));
		assertEquals(new BigDecimal("990.00"), apis.getEntryGroupBalance(request("entryGroupCode", 1), messages));
		assertEquals(new ArrayList<>(), messages);

		// These opening balances stop before the day, so the lines dated on the day drop out. Cash
		// is 1000 + 200 = 1200, Petty cash is 40, and Bank is -70 without the +250.
		List<Map<String, Object>> opening = apis.getMultipleAccountBalance(Arrays.asList(1, 2, 3), DAY, 0);
		Map<Object, Object> byAccount = new HashMap<>();
		// The rows are keyed by account code, so the order in which they come back does not
		// matter.
		opening.forEach(row -> byAccount.put(row.get("accountCode"), row.get("accountingBalance")));
		assertEquals(Map.of(1, new BigDecimal("1200.00"), 2, new BigDecimal("40.00"), 3, new BigDecimal("-70.00")),
				byAccount);
	}

	@Test
	void balanceWithNothingOnTheDaySaysSo() {
		useTenant(353);
		TaxRows.save(context, account(1, "Cash", 1), entry(909, 1, "500.00", DAY.minusDays(1)));

		List<String> messages = new ArrayList<>();
		// Both calls add a message, in call order. The cash balance still comes back as 500.00
		// from the day before, but with the note that no cash balance is available. Entry group 7,
		// which no account uses, gives zero and the second note.
		assertEquals(new BigDecimal("500.00"), apis.getAccountBalance(request("accountCode", 1), messages));
		assertEquals(BigDecimal.ZERO, apis.getEntryGroupBalance(request("entryGroupCode", 7), messages));
		assertEquals(Arrays.asList("Cash Balance Not Available", "Balance Not Available"), messages);
	}

	@Test
	void gstNumbersOfADocumentAreMended() {
		useTenant(354);
		// Document 905 has an inter-state rate and a blank party GST number, and
		// checkGSTEffectProperOrNot is expected to write the given number onto both of its lines.
		AccountsTransaction interState = entry(905, 1, "100.00", DAY);
		interState.setInterStateTaxPer(new BigDecimal("18.00"));
		interState.setPartyGstnNo("");
		// Document 906 has a state rate and a four-character party number, which
		// checkSGSTPgnPresent is expected to blank out.
		AccountsTransaction shortNo = entry(906, 1, "100.00", DAY);
		shortNo.setStateTaxPer(new BigDecimal("9.00"));
		shortNo.setPartyGstnNo("27AB");
		TaxRows.save(context, interState, entry(905, 2, "-100.00", DAY), shortNo);

		apis.checkGSTEffectProperOrNot(905, "27AAAPL1234C1Z5");
		apis.checkSGSTPgnPresent(906);

		assertEquals(Arrays.asList("27AAAPL1234C1Z5", "27AAAPL1234C1Z5"), partyGstNos(905));
		assertEquals(Arrays.asList(""), partyGstNos(906));
	}

	/**
	 * Sets the same tenant, company and year on the shared TenantIdentity that the helpers stamp
	 * on their rows.
	 */
	private void useTenant(int code) {
		tenantCode = code;
		tenant.setTenantCode(code);
		tenant.setCompCode(COMPANY);
		tenant.setFirmFinYearId(YEAR);
	}

	/**
	 * Builds the map in the shape the balance calls read: one code under the given key, and toDate
	 * as a dd/MM/yyyy text of DAY.
	 */
	private Map<String, Object> request(String key, int code) {
		Map<String, Object> request = new HashMap<>();
		request.put(key, code);
		request.put("toDate", "10/04/2026");
		return request;
	}

	/**
	 * Reads up to ten lines of one document under the current tenant, with null as the ordering
	 * argument, and keeps only their party GST numbers.
	 */
	private List<String> partyGstNos(long documentOwnCode) {
		return rows.getAll(AccountsTransaction.class, Arrays.asList(Restrictions.eq("tenantCode", tenantCode),
				Restrictions.eq("documentOwnCode", documentOwnCode)), null, 0, 10)
				.stream().map(AccountsTransaction::getPartyGstnNo).toList();
	}

	/**
	 * The PAN and party GST number are set to empty texts rather than left unset.
	 */
	private AccountsMaster account(int code, String name, int entryGroup) {
		AccountsMasterId id = new AccountsMasterId();
		id.setTenantCode(tenantCode);
		id.setCompCode(COMPANY);
		id.setMasterCode(code);
		AccountsMaster account = new AccountsMaster();
		account.setId(id);
		account.setName(name);
		account.setEntrygroupcode(entryGroup);
		account.setPanNo("");
		account.setpGstNo("");
		return account;
	}

	/**
	 * Every cheque belongs to bank account 2 and is dated DAY; only the number and the processed
	 * and cancelled flags change from one cheque to the next.
	 */
	private AccountsChequebook cheque(long chequeNo, boolean processed, boolean cancelled) {
		AccountsChequebook cheque = new AccountsChequebook();
		cheque.setTenantCode(tenantCode);
		cheque.setCompCode(COMPANY);
		cheque.setBankAccountCode(2);
		cheque.setReceiptDate(DAY);
		cheque.setChequeNo(chequeNo);
		cheque.setEntryClubPosition(2);
		cheque.setIsProcessed(processed);
		cheque.setCancelflag(cancelled);
		return cheque;
	}

	/**
	 * The voucher own code repeats the document code, and the GST reference date repeats the
	 * document date. The taxable, tax and TDS taxable amounts start at zero, so only the amount
	 * and the fields a test sets differ between lines.
	 */
	private AccountsTransaction entry(long documentOwnCode, int accountCode, String amount, LocalDate day) {
		AccountsTransaction entry = new AccountsTransaction();
		entry.setTenantCode(tenantCode);
		entry.setCompCode(COMPANY);
		entry.setFinYearCode(YEAR);
		entry.setDocumentOwnCode(documentOwnCode);
		entry.setVoucherOwnCode(documentOwnCode);
		entry.setAccountCode(accountCode);
		entry.setAmount(new BigDecimal(amount));
		entry.setDocumentDate(day);
		entry.setGstReferenceDocDate(day);
		entry.setTaxableAmount(BigDecimal.ZERO);
		entry.setTaxAmount(BigDecimal.ZERO);
		entry.setTdsTaxableAmt(BigDecimal.ZERO);
		return entry;
	}
}
