package com.acme.accounting.data.model;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of the age-wise analysis of due bills. The query fills it by alias through
 * aliasToBean; dueAmt to dueAmt4 and rcdAmt to rcdAmt4 are the amounts in the five age
 * brackets, and dueAmt5 and rcdAmt5 their sums, added by the service.
 */
@Getter
@Setter
public class OutputVMForAgewiseAnalysisOfDueBills {

	private LocalDate billdate;
	private int docno;
	private String description;
	/**
	 * A primitive int, so callers compare account codes by value.
	 */
	private int accountCode;
	private int bsgroupcode;
	private int entrygroupcode;
	private String customername;
	private long documentOwnCode;
	private String crDr;
	private BigDecimal dueAmt;
	private BigDecimal dueAmt1;
	private BigDecimal dueAmt2;
	private BigDecimal dueAmt3;
	private BigDecimal dueAmt4;
	/**
	 * dueAmt5 is dueAmt plus dueAmt1 to dueAmt4; e.g. 100, 0, 50, 0 and 25 give 175. rcdAmt5 is
	 * summed the same way.
	 */
	private BigDecimal dueAmt5;
	private BigDecimal rcdAmt;
	private BigDecimal rcdAmt1;
	private BigDecimal rcdAmt2;
	private BigDecimal rcdAmt3;
	private BigDecimal rcdAmt4;
	private BigDecimal rcdAmt5;
	private BigDecimal percentageslab1;

}
