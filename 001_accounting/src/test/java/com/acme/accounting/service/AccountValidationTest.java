/*
 * Saves account, group, reference, adjustment, cheque and transaction rows straight to the
 * database through TaxRows.save, then calls AccountValidation and compares the messages it appends
 * to a shared list. useTenant() must run first in every test: it sets the tenant bean and the
 * tenantCode field that each row builder copies. Rows whose own codes are read later, such as
 * references and transactions, are saved before the adjustments built from them. Some validations
 * return values instead of messages: the cash amounts of an account's documents, and the main
 * parent of its group.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsBsGroup;
import com.acme.accounting.core.persistence.AccountsBsGroupId;
import com.acme.accounting.core.persistence.AccountsChequebook;
import com.acme.accounting.core.persistence.AccountsMaster;
import com.acme.accounting.core.persistence.AccountsMasterId;
import com.acme.accounting.core.persistence.AccountsReferenceAdjustment;
import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.accounts.ReferencesAdjustmentEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Voucher validations on rows of tenants 361 to 363: bill-to-bill references adjusted elsewhere or
 * beyond their balance, a cheque number used twice, the cash amount of an account's receipts and
 * the main parent of an account's group. Each finding is a text of the message bundle.
 */
class AccountValidationTest {

	private static final int COMPANY = 1;
	private static final int YEAR = 2026;
	/**
	 * Adjusting entries dated five days earlier show up in the message as 2026-04-05.
	 */
	private static final LocalDate DAY = LocalDate.of(2026, 4, 10);

	private ApplicationContext context;
	private AccountValidation validation;
	private int tenantCode;
	/**
	 * JUnit builds a new test instance for each test, so each one starts with an empty list.
	 */
	private final List<String> messages = new ArrayList<>();

	@BeforeEach
	void start() {
		context = AccountingApplication.start();
		validation = context.getBean(AccountValidation.class);
	}

	@Test
	void billToBillReferences() {
		// Tenant 361.
		useTenant(361);
		// Account 5 is named Supplier; the name appears in the message below.
		TaxRows.save(context, account(5, "Supplier", 0));
		AccountsReferences reference = reference(100, "400.00");
		// Document 200 posts 600 on account 5, dated 2026-04-05 with voucher JV 7, and adjusts the
		// reference that document 100 gave.
		AccountsTransaction adjusting = entry(200, 5, "600.00", DAY.minusDays(5));
		adjusting.setVoucherSeries("JV");
		adjusting.setVoucherNo(7);
		TaxRows.save(context, reference, adjusting);
		TaxRows.save(context, adjustment(200, reference, adjusting, "600.00"));

		// Modifying document 100, which gave the reference, is refused because the reference is
		// adjusted in voucher JV - 7 of another document.
		validation.billToBillValidation(100, OperationType.MODIFY, messages);
		assertEquals(Arrays.asList("Given reference of account Supplier is adjusted in voucher JV - 7 dated 2026-04-05."),
				messages);

		// Cleared so that the next checks start empty.
		messages.clear();
		// Modifying document 200, the adjusting document itself, adds no message.
		validation.billToBillValidation(200, OperationType.MODIFY, messages);
		ReferencesAdjustmentEntity wholeBalance = new ReferencesAdjustmentEntity();
		wholeBalance.setReferenceOwnCode(reference.getOwnCode());
		wholeBalance.setAmount(400);
		// Adjusting 400, equal to the balance, adds no message on create.
		validation.billToBillSaveValidation(Arrays.asList(wholeBalance), OperationType.CREATE, messages);
		assertEquals(new ArrayList<>(), messages);

		// document 200 adjusted 600 on a reference with a balance of 400
		validation.getAdjustmentList(200, messages);
		// getAdjustmentList reads document 200's adjustments and flags the one of 600 against a
		// balance of 400.
		assertEquals(Arrays.asList("The adjusted amount is more than the balance of the reference."), messages);
	}

	@Test
	void adjustmentsOfAReferenceSummedAcrossOtherReferences() {
		// Tenant 364.
		useTenant(364);
		AccountsReferences first = reference(100, "400.00"), second = reference(101, "400.00");
		AccountsTransaction adjusting = entry(200, 5, "700.00", DAY);
		TaxRows.save(context, first, second, adjusting);
		// 300 on the first reference, 100 on the second, 300 on the first again: 600 against 400
		TaxRows.save(context, adjustment(200, first, adjusting, "300.00"), adjustment(200, second, adjusting, "100.00"),
				adjustment(200, first, adjusting, "300.00"));

		// The two adjustments on the first reference sum to 600 against its 400; the second
		// reference's 100 stays within 400, so there is one message only.
		validation.getAdjustmentList(200, messages);
		assertEquals(Arrays.asList("The adjusted amount is more than the balance of the reference."), messages);
	}

	@Test
	void chequeNumberUsedByAnotherDocument() {
		// Tenant 362.
		useTenant(362);
		AccountsChequebook cheque = new AccountsChequebook();
		cheque.setTenantCode(tenantCode);
		cheque.setCompCode(COMPANY);
		cheque.setBankAccountCode(2);
		cheque.setReceiptDate(DAY);
		cheque.setChequeNo(123456L);
		// Cheque 123456 of bank account 2 is processed and belongs to document 300.
		cheque.setIsProcessed(true);
		cheque.setDocumentOwnCode(300);
		// Payment of document 300 on the bank account, voucher BK 12, which supplies the voucher
		// text of the message.
		AccountsTransaction payment = entry(300, 2, "-75.00", DAY);
		payment.setVoucherSeries("BK");
		payment.setVoucherNo(12);
		TaxRows.save(context, cheque, payment);

		// Neither the owning document modifying its cheque nor another document deleting adds a
		// message.
		validation.chequeDuplicationValidation(300, cheque.getOwnCode(), 123456L, 2, OperationType.MODIFY, messages);
		validation.chequeDuplicationValidation(400, cheque.getOwnCode(), 123456L, 2, OperationType.DELETE, messages);
		assertEquals(new ArrayList<>(), messages);

		// Document 400 creating with the same cheque number and bank is refused.
		validation.chequeDuplicationValidation(400, cheque.getOwnCode(), 123456L, 2, OperationType.CREATE, messages);
		assertEquals(Arrays.asList("Cheque no. 123456 of voucher BK12 is already used."), messages);
	}

	@Test
	void cashReceivedOnAnAccountAndItsMainParent() {
		// Tenant 363.
		useTenant(363);
		AccountsMaster cash = account(1, "Cash", 21);
		// Account 1, under group 21 and entry group 1, is the cash side below; Capital (6) sits in
		// group 20, whose main parent is 16.
		cash.setEntrygroupcode(1);
		TaxRows.save(context, group(20, 16), group(21, 1), cash, account(6, "Capital", 20), entry(500, 1, "300.00", DAY), entry(500, 6, "-300.00", DAY), entry(501, 1, "200.00", DAY),
				entry(501, 6, "-200.00", DAY), entry(502, 1, "-50.00", DAY), entry(502, 6, "50.00", DAY));

		// With type 1, 500.00 is the 300 and 200 that account 1 took in documents 500 and 501,
		// opposite account 6.
		assertEquals(new BigDecimal("500.00"), validation.getCashAmtFromAccTran(6, "", DAY, 1));
		// Document 501, listed in the text "501, ", is left out, which leaves 300.00.
		assertEquals(new BigDecimal("300.00"), validation.getCashAmtFromAccTran(6, "501, ", DAY, 1));
		// With type 2, 50.00 is the 50 that account 1 paid out in document 502.
		assertEquals(new BigDecimal("50.00"), validation.getCashAmtFromAccTran(6, "", DAY, 2));
		// Account 6 leads to group 20, whose main parent is 16.
		assertEquals(16, validation.checkMainParentOfBSGrp(6));
		// An account with no row gives 0.
		assertEquals(0, validation.checkMainParentOfBSGrp(99));
	}

	private void useTenant(int code) {
		// Kept in tenantCode so that every builder stamps the same tenant as the bean.
		tenantCode = code;
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(code);
		tenant.setCompCode(COMPANY);
		tenant.setFirmFinYearId(YEAR);
	}

	/**
	 * Group row with its main parent, the value checkMainParentOfBSGrp returns for accounts in it.
	 */
	private AccountsBsGroup group(int code, int mainParent) {
		AccountsBsGroupId id = new AccountsBsGroupId();
		id.setTenantCode(tenantCode);
		id.setCompCode(COMPANY);
		id.setMasterCode(code);
		AccountsBsGroup group = new AccountsBsGroup();
		group.setId(id);
		group.setMainParent(mainParent);
		return group;
	}

	/**
	 * Account row keyed by tenant, company and code, pointing at its balance sheet group.
	 */
	private AccountsMaster account(int code, String name, int bsGroup) {
		AccountsMasterId id = new AccountsMasterId();
		id.setTenantCode(tenantCode);
		id.setCompCode(COMPANY);
		id.setMasterCode(code);
		AccountsMaster account = new AccountsMaster();
		account.setId(id);
		account.setName(name);
		account.setBsgroupcode(bsGroup);
		account.setPanNo("");
		account.setpGstNo("");
		return account;
	}

	/**
	 * A reference that document documentOwnCode gave (crDr C) on account 5, with its balance left.
	 */
	private AccountsReferences reference(long documentOwnCode, String balance) {
		AccountsReferences reference = new AccountsReferences();
		reference.setTenantCode(tenantCode);
		reference.setCompCode(COMPANY);
		reference.setDocumentOwnCode(documentOwnCode);
		reference.setAccountCode(5);
		reference.setCrDr("C");
		// Original and amount stay at 1000.00; only the balance varies, and the balance is what
		// the over-balance check compares against.
		reference.setOriginalAmount(new BigDecimal("1000.00"));
		reference.setAmount(new BigDecimal("1000.00"));
		reference.setBalanceAmount(new BigDecimal(balance));
		reference.setDocumentDate(DAY.minusDays(30));
		reference.setDueDate(DAY);
		reference.setDescription("");
		reference.setVoucherSeries("PU");
		return reference;
	}

	private AccountsReferenceAdjustment adjustment(long documentOwnCode, AccountsReferences reference,
			AccountsTransaction transaction, String amount) {
		AccountsReferenceAdjustment adjustment = new AccountsReferenceAdjustment();
		adjustment.setTenantCode(tenantCode);
		adjustment.setCompcode(COMPANY);
		adjustment.setFinYearCode(YEAR);
		adjustment.setDocumentOwnCode(documentOwnCode);
		// Own codes are read from the saved reference and transaction, so both must be saved
		// before this row is built.
		adjustment.setReferenceOwnCode(reference.getOwnCode());
		adjustment.setTransactionOwnCode(transaction.getOwnCode());
		adjustment.setAmount(new BigDecimal(amount));
		adjustment.setDocumentDate(transaction.getDocumentDate());
		return adjustment;
	}

	private AccountsTransaction entry(long documentOwnCode, int accountCode, String amount, LocalDate day) {
		AccountsTransaction entry = new AccountsTransaction();
		entry.setTenantCode(tenantCode);
		entry.setCompCode(COMPANY);
		entry.setFinYearCode(YEAR);
		entry.setDocumentOwnCode(documentOwnCode);
		// Voucher own code equals document own code, so each document is one voucher.
		entry.setVoucherOwnCode(documentOwnCode);
		entry.setAccountCode(accountCode);
		// Positive amounts on account 1 count as cash received and negative ones as paid, as the
		// cash checks show.
		entry.setAmount(new BigDecimal(amount));
		entry.setDocumentDate(day);
		entry.setGstReferenceDocDate(day);
		entry.setTaxableAmount(BigDecimal.ZERO);
		entry.setTaxAmount(BigDecimal.ZERO);
		entry.setTdsTaxableAmt(BigDecimal.ZERO);
		return entry;
	}
}
