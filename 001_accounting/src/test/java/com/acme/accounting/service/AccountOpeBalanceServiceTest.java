/*
 * Builds a tenant's balance sheet groups, entry groups, accounts and two branch locations through
 * the Masters fixture, then drives AccountOpeBalanceService through one sequence whose steps
 * depend on each other. Openings are added, then the group tree and account list are read. The
 * reference codes returned are fed back to change and remove references. The balance of one
 * reference is then cut directly in the database before the edit check is repeated. The first
 * argument of addAccountOpenBalance is the location, so the 250 saved for location 2 stays out of
 * location 1's figures and shows up only among the openings of other branches.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;
import com.acme.commons.core.accountmasters.AccountLocationMasterEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Opening balances of tenant 510: the balance sheet group tree with its opening totals, the
 * accounts of a group, an opening balance added with its references and changed again, the check
 * that keeps an adjusted reference from being edited, and the openings of the other branches.
 */
class AccountOpeBalanceServiceTest {

	/**
	 * Tenant and company codes used by no other test, so counts and totals see only these rows.
	 */
	private static final int TENANT = 510;
	private static final int COMPANY = 51;

	@Test
	void openingBalancesWithReferences() {
		ApplicationContext context = AccountingApplication.start();
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(TENANT);
		tenant.setCompCode(COMPANY);
		tenant.setFirmFinYearId(2026);
		AccountOpeBalanceService service = context.getBean(AccountOpeBalanceService.class);
		TenantFirms firm = new TenantFirms();
		firm.setCompCode(COMPANY);
		firm.setTenantCode(TENANT);
		firm.setFromDate(LocalDate.of(2026, 4, 1));
		// Firm row of tenant 510 and company 51, starting on 2026-04-01, saved before any master
		// or opening.
		TaxRows.save(context, firm);
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountBsGroupEntity debtors = Masters.bsGroup(context, 2, "Debtors", 1, assets);
		AccountBsGroupEntity capital = Masters.bsGroup(context, 3, "Capital", 2, null);
		// Customers is created with the flag true and Others with false; Alpha and Beta go under
		// Customers, and Owner goes under Others.
		AccountEntryGroupEntity customers = Masters.entryGroup(context, 1, "Customers", true, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 2, "Others", false, null);
		Masters.account(context, 11, "Alpha", debtors, customers);
		Masters.account(context, 12, "Beta", debtors, customers);
		Masters.account(context, 13, "Owner", capital, general);
		AccountLocationMasterEntity head = Masters.location(context, 1, "Head office", "Branch", null);
		// City branch (2) sits under Head office (1); openings at 2 are what location 1 sees as
		// another branch.
		Masters.location(context, 2, "City branch", "Branch", head);

		// Alpha's opening of 1000 Dr at location 1 is split into two new references, 600 and 400,
		// each marked new by requestType 0 and own code "0".
		assertTrue(service.addAccountOpenBalance(1, 11, new BigDecimal("1000"), "Dr",
				Arrays.asList(reference(0, "0", "600", "Dr"), reference(0, "0", "400", "Dr"))));
		// Owner gets 1000 Cr without references.
		service.addAccountOpenBalance(1, 13, new BigDecimal("1000"), "Cr", new ArrayList<>());
		// Alpha gets a second opening of 250 at location 2.
		service.addAccountOpenBalance(2, 11, new BigDecimal("250"), "Dr", new ArrayList<>());

		// Tree for location 1: groups in code order, each with the count of its accounts and its
		// opening totals by side.
		List<Map<String, Object>> tree = service.getAccountGroupTreeWithBalance(1);
		assertEquals(Arrays.asList("Assets", "Debtors", "Capital"), tree.stream().map(g -> g.get("name")).toList());
		// Debtors counts Alpha and Beta as the long 2L.
		assertEquals(2L, tree.get(1).get("noOFAccounts"));
		// Debtors' debit total of 1000.00 is Alpha's location-1 opening alone; the 250 of location
		// 2 is left out.
		assertEquals(new BigDecimal("1000.00"), tree.get(1).get("debitAmount"));
		// Capital carries Owner's 1000 on the credit side.
		assertEquals(new BigDecimal("1000.00"), tree.get(2).get("creditAmount"));

		// Accounts of Debtors at location 1: Alpha has an opening there (hasBalance 1) and Beta
		// none (0).
		List<Map<String, Object>> accounts = service.getAccountListOfSelectedBsGroupWithBillToBillRefSetting(2, 1, 0, 0, 0);
		assertEquals(Arrays.asList("Alpha", "Beta"), accounts.stream().map(a -> a.get("accountName")).toList());
		assertEquals(Arrays.asList(1, 0), accounts.stream().map(a -> a.get("hasBalance")).toList());
		assertEquals(2L, service.getTotalNoOfAccount(2));
		// Own code of Alpha's opening transaction row, the key for reading its references.
		long transactionOwnCode = (Long) accounts.get(0).get("transactionOwnCode");

		// References come back in the order given, at two decimals.
		List<Map<String, Object>> references = service.getAccountReferences(11, transactionOwnCode, 0);
		assertEquals(Arrays.asList(new BigDecimal("600.00"), new BigDecimal("400.00")),
				references.stream().map(r -> r.get("amount")).toList());
		// Own codes of the two references, passed back as text in the change below.
		long first = (Long) references.get(0).get("referenceOwnCode");
		long second = (Long) references.get(1).get("referenceOwnCode");

		// the balance grows to 1200: the first reference becomes 800, the second goes
		service.addAccountOpenBalance(1, 11, new BigDecimal("1200"), "Dr", Arrays.asList(
				reference(1, String.valueOf(first), "800", "Dr"), reference(2, String.valueOf(second), "400", "Dr")));
		// With 11 as the last argument, the first row read back is Alpha's, its debit raised to
		// 1200.00.
		assertEquals(new BigDecimal("1200.00"),
				service.getAccountListOfSelectedBsGroupWithBillToBillRefSetting(2, 1, 0, 0, 11).get(0).get("debitAmount"));
		references = service.getAccountReferences(11, transactionOwnCode, 0);
		// requestType 1 changed the first reference to 800 and requestType 2 removed the second,
		// leaving one reference.
		assertEquals(1, references.size());
		// The remaining reference has a balance of 800.00.
		assertEquals(new BigDecimal("800.00"), references.get(0).get("balanceAmount"));

		// a reference still whole may be edited; one partly adjusted may not
		assertTrue(service.checkEditAndDeleteValidation(11, first));
		// The change of the first reference returns its own code as text.
		assertEquals(String.valueOf(first), service.changeOpeningBalanceReference(11, first, 2, new BigDecimal("800"),
				"Dr", LocalDate.of(2026, 3, 1), LocalDate.of(2026, 3, 31), "adjusted", 7));
		// a receipt takes 300 off it
		new TransactionTemplate(context.getBean(PlatformTransactionManager.class)).executeWithoutResult(status ->
				context.getBean(SessionFactory.class).getCurrentSession().get(AccountsReferences.class, first)
						.setBalanceAmount(new BigDecimal("500.00")));
		// With 500 of 800 left, the reference is partly adjusted and the check now refuses edit
		// and delete.
		assertFalse(service.checkEditAndDeleteValidation(11, first));

		// Openings of account 11 outside location 1: City branch's 250 only.
		List<Map<String, Object>> others = service.getOpeningBalanceOfOtherBranches(11, 1);
		assertEquals(1, others.size());
		assertEquals("City branch", others.get(0).get("branchName"));
		assertEquals(new BigDecimal("250.00"), others.get(0).get("amount"));
	}

	/**
	 * Builds a reference in the shape the service reads from a request: amount and own code as
	 * text, dates as dd/MM/yyyy text. requestType 0 adds, 1 changes and 2 removes, as the results
	 * above show.
	 */
	private static Map<String, Object> reference(int requestType, String ownCode, String amount, String side) {
		Map<String, Object> reference = new HashMap<>();
		reference.put("requestType", requestType);
		reference.put("referenceOwnCode", ownCode);
		reference.put("amount", amount);
		reference.put("amountType", side);
		reference.put("date", "15/03/2026");
		reference.put("dueDate", "14/04/2026");
		reference.put("narration", "Bill " + amount);
		reference.put("voucherNo", 3);
		return reference;
	}
}
