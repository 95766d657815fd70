package com.acme.accounting.data.model;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of the debtors party statement. The statement query and the last-transactions query
 * fill it by alias through aliasToBean; the subtotal and total rows are built by the service and
 * use the sort key and the display strings.
 */
@Getter
@Setter
public class PartyStmtForDebtrsOutputVM {

	private long docOwnCode;
	/**
	 * A primitive int, so callers compare account codes by value.
	 */
	private int accCode;
	private String accName;
	private LocalDate docDate;
	private String docNo;
	private LocalDate dueDate;
	private String description;
	private BigDecimal billAmount;
	private BigDecimal balance;
	private int pendDays;
	private String narration;
	/**
	 * Account name the rows are sorted by; total rows take it from their group's last row, and the
	 * rows the queries fill (which set none) sort by their own accName.
	 */
	private String accNameForSort;
	private String docDateStr;
	private String dueDateStr;

	/**
	 * Falls back to accName so built rows and query rows share one sort key; null when both are
	 * null.
	 */
	public String getAccNameForSort() {
		return accNameForSort != null ? accNameForSort : accName;
	}
}
