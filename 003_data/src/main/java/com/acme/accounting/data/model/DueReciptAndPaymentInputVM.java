package com.acme.accounting.data.model;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * Input parameters for the due receipts and payments report. paymentType "1" asks for debit
 * references and any other value for credit ones; masterSelection "1" filters by balance-sheet
 * group, "2" by entry group and anything else by the single account in relatedPickListTo.
 */
@Getter
@Setter
public class DueReciptAndPaymentInputVM {

	/**
	 * LocalDate has no time or zone, so the range is counted in whole days, apart from todayDate.
	 */
	private LocalDate fromDate;
	private LocalDate toDate;
	/**
	 * The current date; when it differs from toDate the report rolls balances back to toDate.
	 */
	private LocalDate todayDate;
	private String paymentType;
	/**
	 * Both selectors are strings, so the text "1" or "2" is expected, not a number.
	 */
	private String masterSelection;
	/**
	 * Group or account code picked by the user; a primitive int, so 0 when it is not supplied.
	 */
	private int relatedPickListTo;

}
