package com.acme.accounting.data.model;

import java.math.BigDecimal;

/**
 * One row of a pending-bills report per reference person, with the outstanding total split into
 * age buckets; a plain holder with no checks or defaults.
 */
public class ReferencePersonwisePendingBillOutputVM {

	/**
	 * A primitive long, so an unset code reads as 0 rather than null.
	 */
	private long referencePersonCode;

	private String personName;

	/**
	 * Primitive count; 0 both when unset and when the person has no pending bills.
	 */
	private long noOfBills;

	/**
	 * Total outstanding amount; the setters do not check that it equals the sum of the four
	 * buckets below.
	 */
	private BigDecimal pendingAmount;

	/**
	 * The four bucket fields start as null, so a caller summing them must treat null as zero.
	 */
	private BigDecimal pendAmtBelowThirty;

	private BigDecimal pendAmtBetThirtyToSixty;

	private BigDecimal pendAmtBetSixtyToNinety;

	/**
	 * The bucket edges at thirty, sixty and ninety are set by whatever fills this object, not
	 * here.
	 */
	private BigDecimal pendAmtAboveNinety;

	/**
	 * @return the referencePersonCode
	 */
	public long getReferencePersonCode() {
		return referencePersonCode;
	}

	/**
	 * @param referencePersonCode
	 *            the referencePersonCode to set
	 */
	public void setReferencePersonCode(long referencePersonCode) {
		this.referencePersonCode = referencePersonCode;
	}

	/**
	 * @return the personName
	 */
	public String getPersonName() {
		return personName;
	}

	/**
	 * @param personName
	 *            the personName to set
	 */
	public void setPersonName(String personName) {
		this.personName = personName;
	}

	/**
	 * @return the noOfBills
	 */
	public long getNoOfBills() {
		return noOfBills;
	}

	/**
	 * @param noOfBills
	 *            the noOfBills to set
	 */
	public void setNoOfBills(long noOfBills) {
		this.noOfBills = noOfBills;
	}

	/**
	 * @return the pendingAmount
	 */
	public BigDecimal getPendingAmount() {
		return pendingAmount;
	}

	/**
	 * @param pendingAmount
	 *            the pendingAmount to set
	 */
	public void setPendingAmount(BigDecimal pendingAmount) {
		this.pendingAmount = pendingAmount;
	}

	/**
	 * @return the pendAmtBelowThirty
	 */
	public BigDecimal getPendAmtBelowThirty() {
		return pendAmtBelowThirty;
	}

	/**
	 * @param pendAmtBelowThirty
	 *            the pendAmtBelowThirty to set
	 */
	public void setPendAmtBelowThirty(BigDecimal pendAmtBelowThirty) {
		this.pendAmtBelowThirty = pendAmtBelowThirty;
	}

	/**
	 * @return the pendAmtBetThirtyToSixty
	 */
	public BigDecimal getPendAmtBetThirtyToSixty() {
		return pendAmtBetThirtyToSixty;
	}

	/**
	 * @param pendAmtBetThirtyToSixty
	 *            the pendAmtBetThirtyToSixty to set
	 */
	public void setPendAmtBetThirtyToSixty(BigDecimal pendAmtBetThirtyToSixty) {
		this.pendAmtBetThirtyToSixty = pendAmtBetThirtyToSixty;
	}

	/**
	 * @return the pendAmtBetSixtyToNinety
	 */
	public BigDecimal getPendAmtBetSixtyToNinety() {
		return pendAmtBetSixtyToNinety;
	}

	/**
	 * @param pendAmtBetSixtyToNinety
	 *            the pendAmtBetSixtyToNinety to set
	 */
	public void setPendAmtBetSixtyToNinety(BigDecimal pendAmtBetSixtyToNinety) {
		this.pendAmtBetSixtyToNinety = pendAmtBetSixtyToNinety;
	}

	/**
	 * @return the pendAmtAboveNinety
	 */
	public BigDecimal getPendAmtAboveNinety() {
		return pendAmtAboveNinety;
	}

	/**
	 * @param pendAmtAboveNinety
	 *            the pendAmtAboveNinety to set
	 */
	public void setPendAmtAboveNinety(BigDecimal pendAmtAboveNinety) {
		this.pendAmtAboveNinety = pendAmtAboveNinety;
	}
}
