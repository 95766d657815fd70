package com.acme.common.core.accounts;

/**
 * Bill-to-bill adjustment of a document against an open reference, as the document modules hand it
 * to the accounting module: the reference adjusted, the amount adjusted and whether it is cancelled.
 */
public class ReferencesAdjustmentEntity {

	private long referenceOwnCode;

	/**
	 * The adjusted amount is a double and takes no currency or scale.
	 */
	private double amount;

	private boolean cancelflag;

	public long getReferenceOwnCode() {
		return referenceOwnCode;
	}

	public void setReferenceOwnCode(long referenceOwnCode) {
		this.referenceOwnCode = referenceOwnCode;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * Accessor names follow the field spelling, isCancelflag and setCancelflag, as Lombok would
	 * write them.
	 */
	public boolean isCancelflag() {
		return cancelflag;
	}

	public void setCancelflag(boolean cancelflag) {
		this.cancelflag = cancelflag;
	}
}
