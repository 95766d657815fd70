/*
 * Posts vouchers through the Vouchers fixture into AccountTransactionService and reads back the
 * rows it writes, filtered to the test's tenant. masters() must run first in every test: it sets
 * the tenant code and creates the four accounts, and the customer is the only one under the entry
 * group created with the flag true. The second argument of Vouchers.post numbers the document, and
 * the later calls that change, renumber, remove, cancel or restore name that same document own
 * code. map() sorts its results as text, so the expected lists are in string order, not row order.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.accounting.core.persistence.AccountsCostCenter;
import com.acme.accounting.core.persistence.AccountsReferenceAdjustment;
import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.AccountsTransactionInstrumentDetail;
import com.acme.accounting.core.persistence.BaseEntityForAccount;
import com.acme.accounting.core.persistence.ReconciledTransactionsBkp;
import com.acme.accounting.core.persistence.TdsDeduction;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.accounts.CostCenterEntity;
import com.acme.common.core.accounts.InstrumentDetailsEntity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Posting vouchers through AccountTransactionService as the document modules do (via the Vouchers
 * fixture): a sale to a customer whose entry group keeps bill-to-bill references opens a bill, a
 * receipt by cheque settles part of it; the rows written (transactions, cost centres, instruments,
 * adjustments, references, TDS rows) are read back, then the receipt is changed, renumbered and
 * removed, and vouchers are cancelled and restored. A sale that sets off an advance in the same
 * voucher opens one bill with the set-off against it; a line on an unknown account is reported by
 * the blank-effect and integrity checks.
 */
class AccountTransactionServiceTest {

	private static final LocalDate DAY = LocalDate.of(2026, 4, 10);
	/**
	 * Account codes created by masters(); any other code, such as 999, has no master row.
	 */
	private static final int CUSTOMER = 101, SALES = 102, BANK = 103, CASH = 104;

	private ApplicationContext context;
	private AccountTransactionService transactions;
	private AccountingGenericService rows;
	private TenantIdentity tenant;

	@BeforeEach
	void start() {
		// Each test starts the context and sets company 1 and year 2026; the tenant code comes
		// from masters().
		context = AccountingApplication.start();
		transactions = context.getBean(AccountTransactionService.class);
		rows = context.getBean(AccountingGenericService.class);
		tenant = context.getBean(TenantIdentity.class);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	void saleAndReceiptPostedChangedAndRemoved() {
		// Tenant 450 belongs to this test only.
		masters(450);
		AccountsTransactionEntity sales = Vouchers.line(SALES, -1000);
		CostCenterEntity costCentre = new CostCenterEntity();
		// Cost centre 5 takes the whole 1000 of the sales line.
		costCentre.setCostCentercode(5);
		costCentre.setCostCenterType((byte) 1);
		costCentre.setAmount(1000);
		sales.getCostCenterEntities().add(costCentre);
		// Document 1 debits the customer 1000 (a positive amount) and credits sales 1000.
		Vouchers.post(context, 1, DAY, 7, Vouchers.line(CUSTOMER, 1000), sales);

		// Each line's opposite name is the account of the other line: the customer row names
		// Sales, and the sales row names Customer.
		assertEquals(Arrays.asList("101 1000.00 Sales", "102 -1000.00 Customer"), map(rows(AccountsTransaction.class,
				document(1)), row -> row.getAccountCode() + " " + row.getAmount() + " " + row.getOppositeAccountName()));
		assertEquals(Arrays.asList("5 1000.00"),
				map(rows(AccountsCostCenter.class), row -> row.getCostCenterCode() + " " + row.getAmount()));
		List<AccountsReferences> bills = rows(AccountsReferences.class);
		// The debit on the customer opens one bill for document 1: side D, balance 1000.00.
		assertEquals(Arrays.asList("1 101 D 1000.00"), map(bills, bill -> bill.getDocumentOwnCode() + " "
				+ bill.getAccountCode() + " " + bill.getCrDr() + " " + bill.getBalanceAmount()));
		// Own code of that bill, which the receipt's customer line settles against.
		long bill = bills.get(0).getOwnCode();

		// a receipt by cheque (a payment line, reconciled on the 15th) settling 600 of the bill
		AccountsTransactionEntity bank = Vouchers.line(BANK, 600);
		bank.setEntryType(2);
		InstrumentDetailsEntity cheque = new InstrumentDetailsEntity();
		cheque.setChequeNo(123456);
		cheque.setChequeDate(DAY);
		bank.getInstrumentDetailsEntities().add(cheque);
		// Reconciled five days after DAY, on 2026-04-15, so maintianReconciledTransaction below
		// has a line to copy.
		bank.setReconciliationDate(DAY.plusDays(5));
		bank.setIsReconcilied(1);
		// The customer is credited 600, all of it set against the bill of document 1.
		AccountsTransactionEntity customer = Vouchers.against(Vouchers.line(CUSTOMER, -600), bill, 600);
		customer.setDocumentType(1);
		Vouchers.post(context, 2, DAY, 8, bank, customer);

		// One adjustment row of 600 against the bill, owned by document 2.
		assertEquals(Arrays.asList(bill + " 600.00"), map(rows(AccountsReferenceAdjustment.class, document(2)),
				row -> row.getReferenceOwnCode() + " " + row.getAmount()));
		// Still only document 1's bill: a credit settled against a bill opens none of its own.
		assertEquals(Arrays.asList(1L), map(rows(AccountsReferences.class), AccountsReferences::getDocumentOwnCode));
		assertEquals(Arrays.asList(123456L),
				map(rows(AccountsTransactionInstrumentDetail.class), AccountsTransactionInstrumentDetail::getChequeNo));
		// every line writes a TDS row, empty unless the document sent a deduction
		assertEquals(4, rows(TdsDeduction.class).size());
		assertEquals(Arrays.asList("Bank 600.00", "Customer -600.00"),
				map(transactions.getVoucherDetails(2, 2), row -> row.getAccountName() + " " + row.getAmount()));
		// The balanced receipt gives 0.00 from the integrity check.
		assertEquals(BigDecimal.ZERO.setScale(2), transactions.checkAccountingEffectIntigrity(2, 2));
		// The blank-effect check counts no line on an unknown account.
		assertEquals(0, transactions.checkBlankAccountingEffect(2, 2));

		// Copies document 2's reconciled bank line, with its amount and cheque number, into the
		// backup rows.
		transactions.maintianReconciledTransaction(2);
		assertEquals(Arrays.asList("103 600.00 123456"), map(rows(ReconciledTransactionsBkp.class),
				row -> row.getId().getAccountCode() + " " + row.getId().getAmount() + " " + row.getId().getChequeNo()));

		// the receipt is changed to cash: its payment lines are replaced, the names opposite recomputed
		AccountsTransactionEntity cash = Vouchers.line(CASH, 600);
		cash.setEntryType(2);
		// The document is resent with only a cash line and the flag true; the customer line stays,
		// and its opposite name becomes Cash.
		transactions.addAccountingTransactionRecord(Vouchers.voucher(context, 2, DAY, 8, cash), true);
		// Voucher series R with number 55, and document series RD with number 9, go onto the
		// AccountsTransaction rows of document 2.
		transactions.updateVoucherNo(2, 2, 55, "R", Collections.singletonList("AccountsTransaction"), "RD", 9);
		transactions.updateDocumentType(2);
		// After updateDocumentType, both lines read document type 0, including the customer line
		// that was posted with 1.
		assertEquals(Arrays.asList("101 -600.00 Cash R55 RD9 0", "104 600.00 Customer R55 RD9 0"),
				map(rows(AccountsTransaction.class, document(2)), row -> row.getAccountCode() + " " + row.getAmount() + " "
						+ row.getOppositeAccountName() + " " + row.getVoucherSeries() + row.getVoucherNo() + " "
						+ row.getDocumentSeries() + row.getDocNo() + " " + row.getDocumentType()));

		// Removal clears document 2's transactions, adjustments and instruments; the two lines of
		// sale document 1 are the only transactions left.
		transactions.removeAccountingTransactionRecords(2, 2, 0, 0);
		assertEquals(Arrays.asList(0, 0, 0, 2), Arrays.asList(rows(AccountsTransaction.class, document(2)).size(),
				rows(AccountsReferenceAdjustment.class).size(), rows(AccountsTransactionInstrumentDetail.class).size(),
				rows(AccountsTransaction.class).size()));
	}

	@Test
	void saleCancelledAndRestoredWithItsBill() {
		// Tenant 451: a sale of 1000, then a receipt of 600 set against its bill.
		masters(451);
		Vouchers.post(context, 1, DAY, 7, Vouchers.line(CUSTOMER, 1000), Vouchers.line(SALES, -1000));
		long bill = rows(AccountsReferences.class, document(1)).get(0).getOwnCode();
		Vouchers.post(context, 2, DAY, 8, Vouchers.line(BANK, 600),
				Vouchers.against(Vouchers.line(CUSTOMER, -600), bill, 600));

		// Cancelling the receipt flags both its lines and deletes its adjustment.
		transactions.cancelAndRestoreAccountEffects(2, OperationType.CANCEL);
		assertEquals(Arrays.asList(true, true), cancelled(2));
		assertEquals(0, rows(AccountsReferenceAdjustment.class, document(2)).size());

		// Cancelling the sale flags its lines and takes away its bill.
		transactions.cancelAndRestoreAccountEffects(1, OperationType.CANCEL);
		assertEquals(Arrays.asList(true, true), cancelled(1));
		assertEquals(0, rows(AccountsReferences.class, document(1)).size());

		// restoring the sale opens its bill again from the saved rows
		transactions.cancelAndRestoreAccountEffects(1, OperationType.RESTORE);
		// The lines are unflagged, and with the receipt still cancelled the bill's balance reads
		// 1000.00, not 400.00.
		assertEquals(Arrays.asList(false, false), cancelled(1));
		assertEquals(Arrays.asList("101 D 1000.00"), map(rows(AccountsReferences.class, document(1)),
				row -> row.getAccountCode() + " " + row.getCrDr() + " " + row.getBalanceAmount()));
	}

	@Test
	void advanceSetOffInTheSaleItself() {
		// Tenant 453.
		masters(453);
		// a sale of 1000 to the customer, 300 of it set off against his advance in the same voucher
		Vouchers.post(context, 4, DAY, 7, Vouchers.line(CUSTOMER, 1000), Vouchers.line(CUSTOMER, -300),
				Vouchers.line(SALES, -700));

		List<AccountsReferences> bills = rows(AccountsReferences.class);
		// The debit of 1000 opens one bill of 1000 on side D, not one of 700; the set-off is not
		// netted into it.
		assertEquals(Arrays.asList("101 D 1000.00"),
				map(bills, bill -> bill.getAccountCode() + " " + bill.getCrDr() + " " + bill.getAmount()));
		// The 300 credit on the same customer becomes an adjustment of 300 against that bill.
		assertEquals(Arrays.asList(bills.get(0).getOwnCode() + " 300.00"), map(rows(AccountsReferenceAdjustment.class),
				row -> row.getReferenceOwnCode() + " " + row.getAmount()));
	}

	@Test
	void otherCurrencyQuantityOfAnInstrumentKept() {
		masters(457);
		AccountsTransactionEntity bank = Vouchers.line(BANK, 500);
		InstrumentDetailsEntity dollars = new InstrumentDetailsEntity();
		// Currency master 3 and quantity 6 are read back as 3 and 6.00.
		dollars.setOtherCurrencyMasterCode(3);
		dollars.setOtherCurrencyQty(6);
		bank.getInstrumentDetailsEntities().add(dollars);
		Vouchers.post(context, 5, DAY, 8, bank, Vouchers.line(CASH, -500));

		assertEquals(Arrays.asList("3 6.00"), map(rows(AccountsTransactionInstrumentDetail.class),
				row -> row.getOtherCurrencyMasterCode() + " " + row.getOtherCurrencyQty()));
	}

	@Test
	void lineOnAnUnknownAccountIsReported() {
		masters(452);
		// the credit went to an account that the masters module never sent
		Vouchers.post(context, 3, DAY, 8, Vouchers.line(BANK, 500), Vouchers.line(999, -500));

		// One line is on an account without a master row, so the blank-effect check counts 1.
		assertEquals(1, transactions.checkBlankAccountingEffect(3, 3));
		// The integrity check reads 500.00 here, against 0.00 for the balanced receipt.
		assertEquals(new BigDecimal("500.00"), transactions.checkAccountingEffectIntigrity(3, 3));
	}

	/**
	 * Sets the tenant, then creates bs group 1, entry groups 10 (flag true) and 20 (flag false),
	 * and four accounts under Assets; only the customer is under group 10.
	 */
	private void masters(int tenantCode) {
		tenant.setTenantCode(tenantCode);
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountEntryGroupEntity debtors = Masters.entryGroup(context, 10, "Debtors", true, null);
		AccountEntryGroupEntity general = Masters.entryGroup(context, 20, "General", false, null);
		Masters.account(context, CUSTOMER, "Customer", assets, debtors);
		Masters.account(context, SALES, "Sales", assets, general);
		Masters.account(context, BANK, "Bank", assets, general);
		Masters.account(context, CASH, "Cash", assets, general);
	}

	/**
	 * The rows of the current tenant that match the filters.
	 */
	private <T extends BaseEntityForAccount> List<T> rows(Class<T> type, Criterion... filters) {
		// Copies the varargs into a mutable list so the tenant filter can be added.
		List<Criterion> all = new ArrayList<>(Arrays.asList(filters));
		all.add(Restrictions.eq("tenantCode", tenant.getTenantCode()));
		return this.rows.getAll(type, all, null, null, null);
	}

	private List<Object> cancelled(long documentOwnCode) {
		// Cancel flags of a document's lines, in map()'s text order.
		return map(rows(AccountsTransaction.class, document(documentOwnCode)), AccountsTransaction::isCancelflag);
	}

	private static Criterion document(long documentOwnCode) {
		return Restrictions.eq("documentOwnCode", documentOwnCode);
	}

	private static <T> List<Object> map(List<T> list, Function<T, Object> f) {
		// Sorting by toString makes each list independent of row order; values are compared
		// character by character, so "false" comes before "true".
		return list.stream().map(f).sorted((a, b) -> a.toString().compareTo(b.toString())).toList();
	}
}
