/*
 * Each test gets its context from AccountingApplication.start(), sets company and financial year
 * there, and then picks its own tenant in masters() before writing anything, so the books and
 * cheques of one test are kept apart from the other's by tenant code. Requests to
 * ChequeBookEntryService are built by request() as key/value maps. Results come back as lists of
 * maps, which rows() and values() turn into ordered column lists so a whole row can be compared in
 * one assertion. Cheque rows are read again after each change, so every assertion sees what was
 * stored.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.constant.AccountMessageSourceConstants;
import com.acme.accounting.core.persistence.AccountsChequebook;
import com.acme.accounting.core.persistence.AccountsTransactionInstrumentDetail;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.accounts.InstrumentDetailsEntity;
import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.RequestData;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;
import com.acme.commons.core.accountmasters.AccountLocationMasterEntity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Cheque books of a bank account (tenants 720 and 721): a book saved (a second book overlapping its
 * numbers refused), listed with its cheques, part of it transferred to another branch with the
 * history of the transfer, then deleted; cheques given to a supplier and taken back, remarked,
 * cancelled and restored, and one used by a payment, which cannot be cancelled.
 */
class ChequeBookEntryServiceTest {

	/**
	 * Account codes created in masters(): BANK is passed as ourBankCode, and SUPPLIER is the
	 * account a cheque is given to.
	 */
	private static final int BANK = 201, SUPPLIER = 203;

	private ApplicationContext context;
	private ChequeBookEntryService books;
	private TenantIdentity tenant;

	@BeforeEach
	void start() {
		context = AccountingApplication.start();
		books = context.getBean(ChequeBookEntryService.class);
		tenant = context.getBean(TenantIdentity.class);
		// The tenant code is left unset here because each test sets its own through masters().
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	void bookSavedListedTransferredAndDeleted() {
		masters(720);
		// Book 1001 with 10 cheques covers 1001 to 1010. The second book, 1008 with 5 cheques,
		// would cover 1008 to 1012 and so overlap 1008 to 1010, which gives 1 instead of 0.
		assertEquals(0, books.saveCheckBookDetails(book("1001", 10)));
		// a book overlapping the numbers of the first is refused
		assertEquals(1, books.saveCheckBookDetails(book("1008", 5)));
		// The book was saved with branchCode 1, yet it is listed here with branchCode 0. The other
		// test finds it with 1.
		List<Map<String, Object>> saved = books.getChequeBooksDetails(request("branchCode", 0, "ourBankCode", BANK));
		// The date string 01/04/2026 is read day first, giving 1 April. The ending number is the
		// starting number plus the count minus one: 1001 + 10 - 1 = 1010.
		assertEquals(Arrays.asList(Arrays.asList(LocalDate.of(2026, 4, 1), 1001L, 10, 1010L)),
				rows(saved, "receiptDate", "startingNo", "totalCheques", "endingNo"));
		// The book's ownCode is the key used afterwards for its cheques, the transfer, the delete
		// check and the delete itself.
		int book = (Integer) saved.get(0).get("ownCode");
		List<Map<String, Object>> cheques = books.getChequeDetails(request("ownCode", book));
		// There is one cheque row per number in ascending order, with srNo counting from 0, so the
		// tenth cheque, 1010, sits at index 9 with srNo 9.
		assertEquals(Arrays.asList(1001L, "Head office", 0), values(cheques.get(0), "chequeNo", "branch", "srNo"));
		assertEquals(Arrays.asList(1010L, 9), values(cheques.get(9), "chequeNo", "srNo"));

		// Moves the last five cheques, 1006 to 1010, from branch 1 (Head office) to branch 2
		// (Market branch), as numbered by the locations in masters().
		RequestData transfer = request("ownCode", book, "startingNo", 1006, "endingNo", "1010", "fromBranchNo", 1,
				"toBranchNo", 2, "ourBankCode", BANK);
		// While the range is still at the from-branch, the check returns the book's ownCode.
		assertEquals(book, books.chequeTransferValidation(transfer));
		books.updateBranch(transfer);
		// The transfer history is looked up by bank and receiving branch, and it is dated the day
		// updateBranch ran.
		assertEquals(Arrays.asList(Arrays.asList(LocalDate.now(), 1006L, 1010L, "Head office", "Market branch")),
				rows(books.getBranchwieTransferedDetails(BANK, 2), "date", "startingChequeNo", "endingChequeNo",
						"fromBranch", "toBranch"));
		// the cheques are no longer at the head office
		assertEquals(-1, books.chequeTransferValidation(transfer));
		// a book with cheques at another branch is not deleted by the head office
		assertFalse(books.deleteValidation(book, 1));

		// The delete runs even though deleteValidation returned false just before, because that
		// check is a separate call. The two empty results below show that the book and its cheques
		// are both gone.
		books.deteteChequeDetails(book);
		assertTrue(books.getChequeBooksDetails(request("branchCode", 0, "ourBankCode", BANK)).isEmpty());
		assertTrue(books.getChequeDetails(request("ownCode", book)).isEmpty());
	}

	@Test
	void chequesGivenRemarkedCancelledAndUsed() {
		masters(721);
		books.saveCheckBookDetails(book("2001", 3));
		// This book is listed with branchCode 1, the branch it was saved with.
		int book = (Integer) books.getChequeBooksDetails(request("branchCode", 1, "ourBankCode", BANK)).get(0)
				.get("ownCode");
		// All three cheques are still at branch 1 and unused, so the book passes the delete check.
		assertTrue(books.deleteValidation(book, 1));
		// The ownCodes of cheques 2001, 2002 and 2003, taken by position in the number-ordered
		// list.
		int first = cheque(book, 0), second = cheque(book, 1), third = cheque(book, 2);

		assertEquals(1, books.updateSupplierToCheque(first, SUPPLIER));
		books.updateRemark(first, "Advance for June");
		// givenToSupplier shows the supplier account's name, and the remark is stored as the
		// narration.
		assertEquals(Arrays.asList("Supplier", "Advance for June"), chequeValues(book, 0, "givenToSupplier", "narration"));
		books.removeSupplier(first);
		assertEquals(null, chequeValues(book, 0, "givenToSupplier").get(0));

		assertTrue(books.cancelCheque(second, "Torn"));
		assertEquals(Arrays.asList("Cancelled", "Torn"), chequeValues(book, 1, "status", "narration"));
		// a cancelled cheque is not given to a supplier; the caller shows the bundle's message
		assertEquals(1, books.validateCheque(second, "supplierValidation"));
		// The message text is read from the message bundle by its key, and no arguments are
		// passed.
		assertEquals("The supplier cannot be added because the entry is cancelled.", context.getBean(CustomMessageSource.class)
				.getMessage(AccountMessageSourceConstants.CAN_NOT_ADD_SUPPLIER_CANCEL_CASE, null));
		// cancelling it again restores it
		assertTrue(books.cancelCheque(second, ""));
		// A second cancelCheque on a cancelled cheque clears cancelflag, so the call toggles the
		// cheque between cancelled and restored.
		assertEquals(false, chequeValues(book, 1, "cancelflag").get(0));

		// the third cheque pays the supplier; the payment module marks it used by the payment's instrument
		AccountsTransactionEntity bank = Vouchers.line(BANK, -500);
		InstrumentDetailsEntity instrument = new InstrumentDetailsEntity();
		instrument.setChequeNo(2003);
		instrument.setChequeDate(LocalDate.of(2026, 4, 12));
		instrument.setOurBankCode(BANK);
		bank.getInstrumentDetailsEntities().add(instrument);
		Vouchers.post(context, 5, LocalDate.of(2026, 4, 12), 12, Vouchers.line(SUPPLIER, 500), bank);
		AccountingGenericService generic = context.getBean(AccountingGenericService.class);
		// Links the third cheque to the instrument row of the payment. Taking get(0) relies on
		// this tenant having posted only this one voucher with one instrument.
		AccountsChequebook used = generic.getById(AccountsChequebook.class, third);
		used.settransactionOwnCode(generic.getAll(AccountsTransactionInstrumentDetail.class,
				Arrays.asList(Restrictions.eq("tenantCode", 721)), null, null, null).get(0).getOwnCode());
		generic.update(used);

		// A cheque used by a payment gives 2 from the cancel check, so cancelCheque refuses it and
		// cancelflag stays false.
		assertEquals(2, books.validateCheque(third, "cancelValidation"));
		assertFalse(books.cancelCheque(third, "Lost"));
		// The status names the voucher as V-5 after document 5, and the date is the payment's.
		assertEquals(Arrays.asList("V-5", 5L, LocalDate.of(2026, 4, 12), false),
				chequeValues(book, 2, "status", "documentOwnCode", "date", "cancelflag"));
		assertFalse(books.deleteValidation(book, 1));
	}

	private void masters(int tenantCode) {
		// The tenant is set before any master is created, so the masters belong to it.
		tenant.setTenantCode(tenantCode);
		AccountBsGroupEntity assets = Masters.bsGroup(context, 1, "Assets", 1, null);
		AccountEntryGroupEntity banks = Masters.entryGroup(context, 2, "Banks", false, null);
		Masters.account(context, BANK, "Bank", assets, banks);
		Masters.account(context, SUPPLIER, "Supplier", assets, banks);
		AccountLocationMasterEntity head = Masters.location(context, 1, "Head office", "Branch", null);
		// Location codes 1 and 2 are the branch numbers used by the books and the transfer. Market
		// branch is placed under Head office.
		Masters.location(context, 2, "Market branch", "Branch", head);
	}

	private int cheque(int book, int index) {
		return (Integer) books.getChequeDetails(request("ownCode", book)).get(index).get("ownCode");
	}

	private List<Object> chequeValues(int book, int index, String... keys) {
		return values(books.getChequeDetails(request("ownCode", book)).get(index), keys);
	}

	private static RequestData book(String startingNo, int totalCheques) {
		return request("receiptDate", "01/04/2026", "startingNo", startingNo, "totalCheques", totalCheques,
				"branchCode", 1, "ourBankCode", BANK);
	}

	/**
	 * Arguments alternate key and value. Each key must be a String, or the cast throws. An odd
	 * count throws at params[i + 1], and a repeated key keeps its last value.
	 */
	private static RequestData request(Object... params) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < params.length; i += 2) {
			map.put((String) params[i], params[i + 1]);
		}
		RequestData request = new RequestData();
		request.setParams(map);
		return request;
	}

	private static List<List<Object>> rows(List<Map<String, Object>> rows, String... keys) {
		// Rows keep the service's order, so the comparison also checks the order of the rows.
		return rows.stream().map(row -> values(row, keys)).toList();
	}

	private static List<Object> values(Map<String, Object> row, String... keys) {
		return Arrays.stream(keys).map(row::get).toList();
	}
}
