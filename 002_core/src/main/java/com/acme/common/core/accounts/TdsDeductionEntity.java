package com.acme.common.core.accounts;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * TDS deducted on one accounting entry, as the document modules hand it to the accounting module:
 * section, constitution, the tax, surcharge and cess figures, the TDS account, the party, and the
 * own codes of the earlier transactions that this deduction covers.
 */
@Getter
@Setter
public class TdsDeductionEntity {

	private int accountCode;
	private int sectionCode;
	private int constitutionCode;
	private double taxableAmount;
	private double taxPercentage;
	private double taxAmount;
	private double surChargesPercentage;
	private double surChargesAmount;
	private double cessPercentage;
	private double cessAmount;
	/**
	 * A separate field from accountCode; the two are set independently.
	 */
	private int tdsAccountCode;
	private String customerName;
	private String panNo;
	/**
	 * Starts empty, so a deduction covering no transaction gives an empty list; the Lombok setter
	 * replaces the list itself.
	 */
	private List<Long> transactionOwnCode = new ArrayList<>();
}
