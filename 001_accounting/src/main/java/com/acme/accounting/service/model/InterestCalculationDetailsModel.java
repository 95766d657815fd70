package com.acme.accounting.service.model;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

/**
 * One calculated-interest record as InterestCalculationServiceImpl lists it at its three levels:
 * a run (level one: the account or group, the dates and the scope), the interest of one account
 * in a run (level two: balance, interest, posted flag) and the balance periods of that account
 * (level three: days, product, interest). The queries fill it by alias through aliasToBean, so
 * the field names and types follow the InterestCalculationDetails and InterestCalculationSettings
 * properties they select; receivable, payable, scope1 and isPosted1 are added by the service.
 */
@Getter
@Setter
public class InterestCalculationDetailsModel {

	/**
	 * The queries fill these by alias. A field name that differs from its selected alias, or a
	 * type that differs from the property's type, leaves that value unset.
	 */
	private long ownCode;
	private int accountCode;
	/**
	 * Name of the account, balance sheet group or entry group the run was made for.
	 */
	private String accountName;
	private LocalDate calculationDate;
	private LocalDate fromDate;
	private LocalDate toDate;
	/**
	 * 1 account, 2 balance sheet group, 3 entry group; scope1 holds its label.
	 */
	private int scope;
	/**
	 * The queries leave this null. The service fills it from scope.
	 */
	private String scope1;
	/**
	 * Own code of the level-one run a level-two or level-three record belongs to.
	 */
	private long entryClubCode;
	private BigDecimal interestRate;
	/**
	 * 1 interest receivable (on debit balances), 2 payable (on credit balances).
	 */
	private int interestType;
	private BigDecimal balance;
	private BigDecimal product;
	private int days;
	private BigDecimal interest;
	/**
	 * The interest rounded to whole units, in the column of its interest type.
	 */
	private BigDecimal receivable;
	/**
	 * Only the column that matches interestType is filled. Receivable goes with type 1 and payable
	 * with type 2.
	 */
	private BigDecimal payable;
	/**
	 * 1 when the interest was posted; isPosted1 holds "Y" or "N".
	 */
	private int isPosted;
	/**
	 * The queries leave this null. The service fills it from isPosted.
	 */
	private String isPosted1;
}
