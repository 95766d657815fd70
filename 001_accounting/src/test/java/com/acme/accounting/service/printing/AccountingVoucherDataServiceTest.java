/*
 * Saves a small voucher for document 9001: a cash line and a party line for 123456.78, a bill of
 * 200000.00 that the party line partly settles, and a cheque row tied to the party line. It then
 * checks what AccountingVoucherDataService returns for printing, formatting amounts through the
 * Scriplet bean. The account masters come first through the Masters helpers, because the debit and
 * credit listing reports account names. The last steps write a payee name on the cheque and check
 * that a name over 50 characters is refused and leaves the stored name as it was.
 */
package com.acme.accounting.service.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.accounting.core.persistence.AccountsChequebook;
import com.acme.accounting.core.persistence.AccountsReferenceAdjustment;
import com.acme.accounting.core.persistence.AccountsReferences;
import com.acme.accounting.core.persistence.AccountsTransaction;
import com.acme.accounting.service.AccountingGenericService;
import com.acme.accounting.service.config.AccountingApplication;
import com.acme.accounting.service.replicationservice.Masters;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.commons.core.accountmasters.AccountBsGroupEntity;
import com.acme.commons.core.accountmasters.AccountEntryGroupEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/**
 * The data of a printed voucher: the bills that one line settles, its postings split into debit
 * and credit, the debit total of the voucher, and the payee's name written on its cheque.
 */
class AccountingVoucherDataServiceTest {

	private static final int TENANT = 550;
	/**
	 * Every line, the adjustment and the cheque carry this date; the bill carries its own dates.
	 */
	private static final LocalDate DAY = LocalDate.of(2026, 5, 4);

	@Test
	void voucherPrintData() {
		ApplicationContext context = AccountingApplication.start();
		AccountingGenericService generic = context.getBean(AccountingGenericService.class);
		AccountingVoucherDataService service = context.getBean(AccountingVoucherDataService.class);
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(TENANT);
		tenant.setCompCode(1);
		tenant.setFirmFinYearId(2026);
		// Accounts 11 and 12 must exist as masters for their names, "Cash" and "Party", to appear
		// in the debit and credit listing.
		AccountBsGroupEntity bsGroup = Masters.bsGroup(context, 1, "Current assets", 1, null);
		AccountEntryGroupEntity entryGroup = Masters.entryGroup(context, 2, "Debtors", true, null);
		Masters.account(context, 11, "Cash", bsGroup, entryGroup);
		Masters.account(context, 12, "Party", bsGroup, entryGroup);

		// The party line is item 2 of block 1 and carries the credit as a negative amount; the
		// cash line is item 1.
		AccountsTransaction party = generic.save(line(12, "-123456.78", 2));
		generic.save(line(11, "123456.78", 1));
		AccountsReferences bill = new AccountsReferences();
		bill.setTenantCode(TENANT);
		bill.setCompCode(1);
		bill.setDocumentDate(LocalDate.of(2026, 4, 10));
		bill.setDueDate(LocalDate.of(2026, 5, 10));
		bill.setCrDr("D");
		bill.setOriginalAmount(new BigDecimal("200000.00"));
		bill.setAmount(new BigDecimal("200000.00"));
		// 200000.00 less the 123456.78 adjusted below leaves 76543.22.
		bill.setBalanceAmount(new BigDecimal("76543.22"));
		bill.setVoucherSeries("SB");
		bill.setVoucherNo(7);
		bill.setDescription("");
		generic.save(bill);
		AccountsReferenceAdjustment adjustment = new AccountsReferenceAdjustment();
		adjustment.setTenantCode(TENANT);
		adjustment.setCompcode(1);
		// The adjustment settles 123456.78 of the bill against the party line, linked through both
		// saved own codes.
		adjustment.setTransactionOwnCode(party.getOwnCode());
		adjustment.setReferenceOwnCode(bill.getOwnCode());
		adjustment.setDocumentDate(DAY);
		adjustment.setAmount(new BigDecimal("123456.78"));
		generic.save(adjustment);
		AccountsChequebook cheque = new AccountsChequebook();
		cheque.setTenantCode(TENANT);
		cheque.setCompCode(1);
		cheque.setReceiptDate(DAY);
		cheque.setDocumentOwnCode(9001);
		// The cheque is found through the document and the party line's own code when the payee
		// name is written below.
		cheque.settransactionOwnCode(party.getOwnCode());
		generic.save(cheque);

		// The arguments match the party line's document 9001, block 1 and item 2, so only the bill
		// it settles is returned.
		List<BillToBillRefDetailsModel> bills = service.fillBillToBillReferenceDetails(9001, 1, 2);
		assertEquals(1, bills.size());
		// The bill number is series and number with a hyphen, the date is day/month/year, and the
		// credit amount is the adjusted 123456.78.
		assertEquals("1 SB-7 10/04/2026 200000.00 123456.78 76543.22",
				bills.get(0).getBillSrNo() + " " + bills.get(0).getBillNo() + " " + bills.get(0).getBillDate() + " "
						+ bills.get(0).getBillAmount() + " " + bills.get(0).getBillCreditAmount() + " "
						+ bills.get(0).getBillBalanceAmount());

		Scriplet scriplet = context.getBean(Scriplet.class);
		// The negative party amount is listed as a credit and the positive cash amount as a debit.
		// The format groups the last three digits and then pairs, so 123456.78 prints as
		// "1,23,456.78". A set is compared because the order of the two rows is not fixed.
		assertEquals(Set.of("Party 0.00 1,23,456.78", "Cash 1,23,456.78 0.00"),
				service.getAccountsDebitCredit(9001).stream()
						.map(d -> d.getAccountName() + " " + scriplet.customNumberFormat2Decimal(d.getDrAmount()) + " "
								+ scriplet.customNumberFormat2Decimal(d.getCrAmount()))
						.collect(Collectors.toSet()));
		// The two lines net to zero, so the expected 123456.78 is the debit side only.
		assertEquals(new BigDecimal("123456.78"), service.getSumOfAmount(9001, 9101));

		// The call reports true and the cheque row read back holds the new name.
		assertTrue(service.updatePayeeNameForChequePrinting(9001, party.getOwnCode(), "A. Payee"));
		assertEquals("A. Payee", generic.getById(AccountsChequebook.class, cheque.getOwnCode()).getPayeeName());

		// a payee name longer than the cheque's 50 characters is refused and the old name stays
		assertThrows(AcmeException.class,
				() -> service.updatePayeeNameForChequePrinting(9001, party.getOwnCode(), "P".repeat(51)));
		// After the refused call, the name stored by the successful call is still in place.
		assertEquals("A. Payee", generic.getById(AccountsChequebook.class, cheque.getOwnCode()).getPayeeName());
	}

	/**
	 * Builds one unsaved line of document 9001 and voucher 9101 in block 1, dated DAY, with zero
	 * tax amounts.
	 */
	private AccountsTransaction line(int account, String amount, int lineItemNo) {
		AccountsTransaction line = new AccountsTransaction();
		line.setTenantCode(TENANT);
		line.setCompCode(1);
		line.setFinYearCode(2026);
		line.setDocumentOwnCode(9001);
		line.setVoucherOwnCode(9101);
		line.setLineItemBlock(1);
		line.setLineItemNo(lineItemNo);
		line.setAccountCode(account);
		line.setDocumentDate(DAY);
		line.setGstReferenceDocDate(DAY);
		line.setAmount(new BigDecimal(amount));
		line.setTaxableAmount(BigDecimal.ZERO);
		line.setTaxAmount(BigDecimal.ZERO);
		return line;
	}
}
