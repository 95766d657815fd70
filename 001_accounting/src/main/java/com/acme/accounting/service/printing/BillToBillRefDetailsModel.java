/*
 * Carries one bill reference line for a printed voucher. The voucher data service fills it from a
 * query row, with the date already formatted as text and the amounts as BigDecimal.
 */
package com.acme.accounting.service.printing;

import java.math.BigDecimal;

public class BillToBillRefDetailsModel {
    
	private String billNo;
	private String billDate;
	/**
	 * Position of this line in the query result, starting at 1, newest transaction first.
	 */
	private int billSrNo;
	private BigDecimal billAmount;
	/**
	 * Amount set against this bill by the adjustment, apart from the bill's full and outstanding
	 * amounts.
	 */
	private BigDecimal billCreditAmount;
	private BigDecimal billBalanceAmount;
	
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	public String getBillDate() {
		return billDate;
	}
	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}
	public int getBillSrNo() {
		return billSrNo;
	}
	public void setBillSrNo(int billSrNo) {
		this.billSrNo = billSrNo;
	}
	public BigDecimal getBillAmount() {
		return billAmount;
	}
	public void setBillAmount(BigDecimal billAmount) {
		this.billAmount = billAmount;
	}
	public BigDecimal getBillCreditAmount() {
		return billCreditAmount;
	}
	public void setBillCreditAmount(BigDecimal billCreditAmount) {
		this.billCreditAmount = billCreditAmount;
	}
	public BigDecimal getBillBalanceAmount() {
		return billBalanceAmount;
	}
	public void setBillBalanceAmount(BigDecimal billBalanceAmount) {
		this.billBalanceAmount = billBalanceAmount;
	}
	
	
	
}
