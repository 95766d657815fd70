package com.acme.accounting.data.model;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * One bill of the report of bills pending more than a number of days. The query fills it by
 * alias through aliasToBean, so each field name and type matches a select alias; srNo and
 * totalAmount are added afterwards per account.
 */
@Getter
@Setter
public class OutputForBillsPendingMoreThanDaysVM {

	/**
	 * A primitive int, so callers compare account codes by value.
	 */
	private int accountCode;
	private int bsgroupcode;
	private int entrygroupcode;
	private long docOwnCode;
	private String accName;
	/**
	 * Voucher series and number joined with a dash.
	 */
	private String docNo;
	private String billDescription;
	private LocalDate dueDate;
	/**
	 * Whole days, as an int.
	 */
	private int pendingDays;
	private BigDecimal balanceAmount;
	/**
	 * Stays 0 until the service numbers the bills of each account.
	 */
	private int srNo;
	/**
	 * Set only on the last row of each account; null on the others.
	 */
	private BigDecimal totalAmount;

}
