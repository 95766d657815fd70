package com.acme.accounting.data.model;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * One bill of the due receipts and payments report. The query fills it by alias through
 * aliasToBean, so the field names keep the lowercase aliases of the query; srNo and totalamt are
 * added afterwards per account.
 */
@Getter
@Setter
public class OutputVMForDueReciptAndPayment {

	/**
	 * A primitive int, so callers compare account codes by value.
	 */
	private int accountCode;
	private int bsgroupcode;
	private int entrygroupcode;
	private int docno;
	private LocalDate billdate;
	private String particulars;
	private LocalDate documentDate;
	private LocalDate duedate;
	private int pendingdays;
	private BigDecimal balanceamt;
	private String customername;
	private BigDecimal unadjestedamt;
	private long documentOwnCode;
	/**
	 * Stays 0 until the service numbers the bills of each account.
	 */
	private int srNo;
	/**
	 * Set only on the last row of each account; null on the others.
	 */
	private BigDecimal totalamt;

}
