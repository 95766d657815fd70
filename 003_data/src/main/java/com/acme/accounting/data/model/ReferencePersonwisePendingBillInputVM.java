package com.acme.accounting.data.model;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * Input parameters for the reference-person-wise pending bill summary: the document date range
 * and the current system date.
 */
@Getter
@Setter
public class ReferencePersonwisePendingBillInputVM {

	private LocalDate frmDate;
	/**
	 * End of the document date range; the age buckets are measured up to this date.
	 */
	private LocalDate toDate;
	/**
	 * The current date, kept apart from toDate so the range need not end today.
	 */
	private LocalDate systemDate;

}
