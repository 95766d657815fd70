package com.acme.accounting.data.model;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of the day-wise pending payments report. The query fills it by alias through
 * aliasToBean, one row per bill; the service then merges the rows of an account and adds total
 * and interest.
 */
@Getter
@Setter
public class OutputForDaywisePendingPaymentsVM {

	/**
	 * A primitive int, so callers compare account codes by value.
	 */
	private int accountCode;
	private int bsgroupcode;
	private int entrygroupcode;
	private long docOwnCode;
	private String accName;
	/**
	 * The query fills only one of the two pending-days fields, by due date or by document date;
	 * the other stays 0.
	 */
	private int pendDaysDueDate;
	/**
	 * Both are primitive ints, so the unused one reads 0 and never null.
	 */
	private int pendDaysDocDate;
	/**
	 * Balances in the three day slabs and above the last slab.
	 */
	private BigDecimal slab1;
	private BigDecimal slab2;
	private BigDecimal slab3;
	private BigDecimal aboveDays;
	/**
	 * Null as the query leaves them; the service sets them only after merging an account's rows.
	 */
	private BigDecimal total;
	private BigDecimal interest;

}
