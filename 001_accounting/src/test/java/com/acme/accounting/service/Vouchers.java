package com.acme.accounting.service;

import com.acme.common.core.accounts.AccountsTransactionEntity;
import com.acme.common.core.accounts.ReferencesAdjustmentEntity;
import com.acme.common.core.component.TenantIdentity;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.ApplicationContext;

/**
 * Test fixture: posts vouchers of the current tenant, company and financial year (as set in
 * TenantIdentity) the way a document module does, through
 * AccountTransactionService.addAccountingTransactionRecord. A voucher is a list of lines made by
 * line(account, amount): a positive amount debits the account, a negative one credits it. Lines
 * are main entries (entry type 1); a test may change any field of a line before posting it (e.g.
 * setCreateReference((byte) 1) to open a bill on an account whose entry group keeps no bill-to-bill
 * references, setLocationCode, getCostCenterEntities().add(...)). A document that changes only its
 * payment lines (entry type 2) posts them again with addAccountingTransactionRecord(voucher(...),
 * true), which replaces the voucher's payment lines.
 */
public final class Vouchers {

	/**
	 * Only static helpers; never instantiated.
	 */
	private Vouchers() {
	}

	/**
	 * One line of a voucher: positive amount debit, negative credit.
	 */
	public static AccountsTransactionEntity line(int accountCode, double amount) {
		AccountsTransactionEntity line = new AccountsTransactionEntity();
		line.setAccountCode(accountCode);
		line.setAmount(amount);
		// Entry type 1 marks a main entry; payment lines, which a repost replaces, are entry type
		// 2.
		line.setEntryType(1);
		return line;
	}

	/**
	 * Adds to the line a bill-to-bill adjustment of the given amount against an open bill (the own
	 * code of its AccountsReferences row), as a receipt or payment settling that bill does.
	 */
	public static AccountsTransactionEntity against(AccountsTransactionEntity line, long referenceOwnCode,
			double amount) {
		ReferencesAdjustmentEntity adjustment = new ReferencesAdjustmentEntity();
		adjustment.setReferenceOwnCode(referenceOwnCode);
		adjustment.setAmount(amount);
		// The adjustment amount is positive whether the line debits or credits, and further calls
		// add further bills to the same line.
		line.getReferencesAdjustmentEntities().add(adjustment);
		return line;
	}

	/**
	 * Posts the lines as one voucher of one document (see voucher) through
	 * AccountTransactionService, as a document module saves its accounting effect. Returns the lines
	 * as handed over (the bill-to-bill step may have changed their amounts).
	 */
	public static List<AccountsTransactionEntity> post(ApplicationContext context, long documentOwnCode,
			LocalDate date, int voucherType, AccountsTransactionEntity... lines) {
		List<AccountsTransactionEntity> voucher = voucher(context, documentOwnCode, date, voucherType, lines);
		// false keeps the voucher's existing payment lines; true would replace them.
		context.getBean(AccountTransactionService.class).addAccountingTransactionRecord(voucher, false);
		return voucher;
	}

	/**
	 * The lines made one voucher of one document, not yet posted: the document own code is also the
	 * voucher's own code and number (series "V"), the voucher type is both its type and its voucher
	 * master, the date is also the GST reference date.
	 */
	public static List<AccountsTransactionEntity> voucher(ApplicationContext context, long documentOwnCode,
			LocalDate date, int voucherType, AccountsTransactionEntity... lines) {
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		for (AccountsTransactionEntity line : lines) {
			line.setTenantCode(tenant.getTenantCode());
			line.setCompCode(tenant.getCompCode());
			line.setDocumentOwnCode(documentOwnCode);
			// The own code is narrowed to int for the number, which leaves the small codes used
			// here unchanged.
			line.setDocumentNo((int) documentOwnCode);
			line.setDocumentSeries("V");
			line.setDocumentDate(date);
			// a required column: the date of the document the GST effect refers to
			line.setGstReferenceDocDate(date);
			// Tests address a posted voucher by this one number, e.g. removing voucher 4 or
			// cancelling voucher 6.
			line.setVoucherOwnCode(documentOwnCode);
			line.setVoucherNo((int) documentOwnCode);
			line.setVoucherSeries("V");
			line.setVoucherTypeCode(voucherType);
			line.setVoucherMasterCode(voucherType);
		}
		// The list is backed by the array: it is fixed-size, and holds the same line objects the
		// caller passed.
		return Arrays.asList(lines);
	}
}
