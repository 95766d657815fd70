/*
 * Runs the account merge of AccountMergingInAccService against rows saved through
 * AccountingGenericService, then reads the rows back to see which codes, names and narrations
 * moved. Each test first sets its own tenant code, so the tenant filter in mine() keeps its rows
 * apart from those of the other tests, and twoDocuments() must run before the merge. lines() and
 * instruments() order rows by ownCode, and the expected lists follow the order in which
 * twoDocuments() saved them: 2025's account-21 and account-31 lines, then 2026's. The tests
 * compare the all-years merge with the current-year merge, and also cover a merge that throws and
 * leaves the postings as they were.
 */
package com.acme.accounting.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.core.persistence.AccountsTransactionInstrumentDetail;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * Merging the account "Old Bank" (21) into "New Bank" (22): its postings, the names and narrations
 * of the other postings of its documents, its bill references and its instruments move over, in
 * every year or in the current one only.
 */
class AccountMergingInAccServiceTest {

	/**
	 * Saves the fixture rows and reads them back for the assertions.
	 */
	private AccountingGenericService generic;
	private AccountMergingInAccService service;
	/**
	 * Shared tenant bean; its year of 2026 is the year the current-year merge acts on, as
	 * mergedInTheCurrentYearOnly shows.
	 */
	private TenantIdentity tenant;

	@BeforeEach
	void start() {
		// Each test starts the context and sets company 1 and year 2026 on the tenant bean,
		// leaving the tenant code to the test.
		ApplicationContext context = AccountingApplication.start();
		generic = context.getBean(AccountingGenericService.class);
		service = context.getBean(AccountMergingInAccService.class);
		tenant = context.getBean(TenantIdentity.class);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
	}

	@Test
	void mergedInEveryYear() {
		// Tenant 410 is used by this test alone, so the merge and the reads see only its two
		// documents.
		tenant.setTenantCode(410);
		twoDocuments();
		List<String> messages = new ArrayList<>();

		// Old Bank's code 21 and name are replaced by 22 and New Bank in both years; true is the
		// success result.
		assertTrue(service.accountMergingForAccEngine(21, "Old Bank", 22, "New Bank", messages));

		// Rows are 2025's line on 21, 2025's line on 31, then the same pair for 2026; only the
		// lines on 21 change code, and 31 keeps its own.
		assertEquals(Arrays.asList(22, 31, 22, 31), lines(AccountsTransaction::getAccountCode));
		// The lines on 31 had Old Bank as their opposite name and now carry New Bank, while the
		// party name on the merged lines stays.
		assertEquals(Arrays.asList("Party", "New Bank", "Party", "New Bank"), lines(AccountsTransaction::getOppositeAccountName));
		// Index 1 is the 2025 line on account 31, so the narration of another posting in an older
		// year is rewritten too; the text is compared exactly, spacing included.
		assertEquals("New Bank  paid", lines(AccountsTransaction::getVoucherNarration).get(1));
		// The one bill reference, dated 2025, moves to 22 as well.
		assertEquals(22, generic.getAll(AccountsReferences.class, mine(), null, null, null).get(0).getAccountCode());
		// Both fields of both instruments, 2025 and 2026, move from 21 to 22.
		assertEquals(Arrays.asList(22, 22, 22, 22), instruments());
		// A successful merge adds nothing to the caller's list.
		assertEquals(Collections.emptyList(), messages);
	}

	@Test
	void mergedInTheCurrentYearOnly() {
		tenant.setTenantCode(411);
		twoDocuments();

		// Same arguments as the all-year merge; with the year set to 2026, only the 2026 document
		// is touched.
		assertTrue(service.accountMergingForAccEngineForFinYear(21, "Old Bank", 22, "New Bank", new ArrayList<>()));

		// The 2025 line on 21 keeps its code; only index 2, the 2026 line, moves to 22.
		assertEquals(Arrays.asList(21, 31, 22, 31), lines(AccountsTransaction::getAccountCode));
		// The 2025 opposite name stays Old Bank; the 2026 one is compared with its leading space.
		assertEquals(Arrays.asList("Party", "Old Bank", "Party", " New Bank"), lines(AccountsTransaction::getOppositeAccountName));
		assertEquals("New Bank paid", lines(AccountsTransaction::getVoucherNarration).get(3));
		// Only the second pair, the 2026 instrument, moves; the 2025 pair stays on 21.
		assertEquals(Arrays.asList(21, 21, 22, 22), instruments());
	}

	@Test
	void mergedWhenTheCallersListHoldsAMessage() {
		tenant.setTenantCode(413);
		twoDocuments();

		// The list passed in already holds a message, yet the merge returns true and still moves
		// the reference and the instruments.
		assertTrue(service.accountMergingForAccEngine(21, "Old Bank", 22, "New Bank", new ArrayList<>(List.of("Merged"))));

		assertEquals(22, generic.getAll(AccountsReferences.class, mine(), null, null, null).get(0).getAccountCode());
		assertEquals(Arrays.asList(22, 22, 22, 22), instruments());
	}

	@Test
	void nameTooLongRollsBack() {
		tenant.setTenantCode(412);
		twoDocuments();
		List<String> messages = new ArrayList<>();

		// The new name is New Bank seven times, 56 characters; the update of opposite names fails
		// and the service throws.
		AcmeException error = assertThrows(AcmeException.class,
				() -> service.accountMergingForAccEngine(21, "Old Bank", 22, "New Bank".repeat(7), messages));

		assertEquals("Error Occured When Update In Opposite transaction.", error.getMessage());
		// Before throwing, the service also appends the same text, followed by " Error " and more,
		// to the caller's list.
		assertTrue(messages.get(0).startsWith("Error Occured When Update In Opposite transaction. Error "));
		// No line has moved to 22, so the failure leaves the postings as they were before the
		// call.
		assertEquals(Arrays.asList(21, 31, 21, 31), lines(AccountsTransaction::getAccountCode));
	}

	/** Document 1 of 2025 and document 2 of 2026: Old Bank pays the party. */
	private void twoDocuments() {
		// documentOwnCode and finYearCode both take the year, so each year is one document of two
		// lines plus one instrument.
		for (int year : new int[] { 2025, 2026 }) {
			generic.save(line(year, 21, "Party"));
			// The other posting of the same document, on 31, names Old Bank as its opposite; this
			// is the name the merge rewrites.
			generic.save(line(year, 31, "Old Bank"));
			generic.save(instrument(year));
		}
		// One bill-to-bill reference on 21, dated in 2025, which only the all-year merge moves.
		AccountsReferences reference = new AccountsReferences();
		reference.setTenantCode(tenant.getTenantCode());
		reference.setCompCode(1);
		reference.setAccountCode(21);
		reference.setDocumentDate(LocalDate.of(2025, 4, 1));
		reference.setDueDate(LocalDate.of(2025, 4, 1));
		reference.setCrDr("C");
		reference.setOriginalAmount(BigDecimal.TEN);
		reference.setAmount(BigDecimal.TEN);
		reference.setBalanceAmount(BigDecimal.TEN);
		reference.setDescription("");
		reference.setVoucherSeries("");
		generic.save(reference);
	}

	private List<Criterion> mine() {
		// Restricts every read to the current tenant code.
		return Collections.singletonList(Restrictions.eq("tenantCode", tenant.getTenantCode()));
	}

	private <V> List<V> lines(Function<AccountsTransaction, V> value) {
		// All transaction rows of the tenant, ascending by ownCode, mapped through value; the
		// assertions read ownCode order as save order.
		return generic.getAll(AccountsTransaction.class, mine(), Collections.singletonMap("ownCode", "asc"), null, null)
				.stream().map(value).toList();
	}

	/** Credit account and our bank of each instrument, in the order saved. */
	private List<Integer> instruments() {
		// Each instrument gives two values, so the list holds four: 2025's pair, then 2026's.
		return generic.getAll(AccountsTransactionInstrumentDetail.class, mine(), Collections.singletonMap("ownCode", "asc"),
				null, null).stream().flatMap(i -> Stream.of(i.getCreditAccountCode(), i.getOurBankCode()))
				.toList();
	}

	private AccountsTransaction line(int year, int account, String opposite) {
		AccountsTransaction line = new AccountsTransaction();
		line.setTenantCode(tenant.getTenantCode());
		line.setCompCode(1);
		line.setFinYearCode(year);
		line.setDocumentOwnCode(year);
		line.setAccountCode(account);
		line.setOppositeAccountName(opposite);
		// Every line starts with Old Bank in its narration, so a rewrite shows on each line the
		// merge reaches.
		line.setVoucherNarration("Old Bank paid");
		line.setDocumentDate(LocalDate.of(year, 4, 1));
		line.setGstReferenceDocDate(LocalDate.of(year, 4, 1));
		line.setAmount(BigDecimal.TEN);
		line.setTaxableAmount(BigDecimal.ZERO);
		line.setTaxAmount(BigDecimal.ZERO);
		return line;
	}

	private AccountsTransactionInstrumentDetail instrument(int year) {
		AccountsTransactionInstrumentDetail instrument = new AccountsTransactionInstrumentDetail();
		instrument.setTenantCode(tenant.getTenantCode());
		instrument.setCompCode(1);
		instrument.setFinYearCode(year);
		// Credit account and our bank both start on 21, so each field can be seen moving on its
		// own.
		instrument.setCreditAccountCode(21);
		instrument.setOurBankCode(21);
		instrument.setCardNo("");
		instrument.setAuthorizationNo("");
		instrument.setCommissionPercentage(BigDecimal.ZERO);
		instrument.setCommissionAmount(BigDecimal.ZERO);
		instrument.setTaxOnCharges(BigDecimal.ZERO);
		instrument.setOtherCurrencyRate(BigDecimal.ZERO);
		instrument.setOtherCurrencyQty(BigDecimal.ZERO);
		instrument.setGiftVoucherRate(BigDecimal.ZERO);
		instrument.setChequeDate(LocalDate.of(year, 4, 1));
		instrument.setReconciliationDate(LocalDate.of(year, 4, 1));
		instrument.setDocumentDate(LocalDate.of(year, 4, 1));
		return instrument;
	}
}
