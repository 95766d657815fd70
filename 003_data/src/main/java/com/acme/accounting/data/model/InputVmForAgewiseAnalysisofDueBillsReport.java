package com.acme.accounting.data.model;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * Input parameters for the age-wise analysis of due bills. The four payment fields are the upper
 * day limits of the age brackets and are expected in increasing order; nothing here checks that.
 */
@Getter
@Setter
public class InputVmForAgewiseAnalysisofDueBillsReport {

	private LocalDate fromDate;
	private LocalDate toDate;
	private LocalDate todayDate;
	private String paymentType;
	private String masterSelection;
	/**
	 * "1" filters the bills by the reference person in picklistforRefPerson.
	 */
	private String refperson;
	/**
	 * "1" gives one row per account, "2" detail rows with subtotals.
	 */
	private String summary;
	private int relatedPickListTo;
	/**
	 * A long, since it is compared with the long reference person code of the references.
	 */
	private long picklistforRefPerson;
	/**
	 * For example, 30, 60, 90 and 120 split the bills into five brackets, the last holding those
	 * beyond 120 days.
	 */
	private int firstPayment;
	private int secondPayment;
	private int thirdPayment;
	private int fourthPayment;

}
