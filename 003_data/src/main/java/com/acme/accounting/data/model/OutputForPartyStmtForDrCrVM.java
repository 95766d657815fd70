package com.acme.accounting.data.model;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of the debit or credit party statement. The detail query and the last-transactions
 * query fill it by alias through aliasToBean; the subtotal and total rows are built by the
 * service and use the sort key and the display strings.
 */
@Getter
@Setter
public class OutputForPartyStmtForDrCrVM {

	/**
	 * Document own code of the reference.
	 */
	private long documentNo;
	/**
	 * A primitive int, so callers compare account codes by value.
	 */
	private int accNo;
	private String customerName;
	private int custCode;
	private LocalDate docDate;
	private String docNo;
	private String description;
	private LocalDate dueDate;
	private BigDecimal billAmount;
	private BigDecimal balance;
	private String narration;
	/**
	 * Days from the document date to the report date.
	 */
	private int days;
	/**
	 * Customer name the rows are sorted by; subtotal rows take it from their group's last row, and
	 * the rows the queries fill (which set none) sort by their own customerName.
	 */
	private String customerNameForSort;
	private String docDateStr;
	private String dueDateStr;

	/**
	 * Falls back to customerName so built rows and query rows share one sort key; when both are
	 * null the key is null and the comparator must allow that.
	 */
	public String getCustomerNameForSort() {
		return customerNameForSort != null ? customerNameForSort : customerName;
	}
}
