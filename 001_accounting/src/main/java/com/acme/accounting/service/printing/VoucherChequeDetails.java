package com.acme.accounting.service.printing;

import java.math.BigDecimal;

/**
 * One printed posting of a voucher: the account's name and its amount in the debit or the credit
 * column (the other column holds 0).
 */
public class VoucherChequeDetails {

	private String accountName;
	/**
	 * One of the two amounts is always 0 rather than null, so both columns can be summed without
	 * checking the side.
	 */
	private BigDecimal drAmount;
	private BigDecimal crAmount;

	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public BigDecimal getDrAmount() {
		return drAmount;
	}
	public void setDrAmount(BigDecimal drAmount) {
		this.drAmount = drAmount;
	}
	public BigDecimal getCrAmount() {
		return crAmount;
	}
	public void setCrAmount(BigDecimal crAmount) {
		this.crAmount = crAmount;
	}
}
