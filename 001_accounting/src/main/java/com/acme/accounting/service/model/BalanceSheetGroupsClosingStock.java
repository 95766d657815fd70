/*
 * Holds one closing-stock record for a branch: branch code and name, a stock-in-hand account code,
 * a stock date, a value, a balance-sheet group and a manual rate. Each field is read and written
 * through a plain getter and setter, with no checks.
 */
package com.acme.accounting.service.model;

import java.math.BigDecimal;
import java.time.LocalDate;

public class BalanceSheetGroupsClosingStock {
	private int branchCode;
	private String branchName;
	private int stockInHandAccountCode;
	private LocalDate stockDate;
	/**
	 * The no-argument constructor sets this to BigDecimal.ZERO, so a record whose value is never
	 * set reads as zero, not null; setStockValue can still store null.
	 */
	private BigDecimal stockValue ;
	private int bsGroup;
	/**
	 * Unlike stockValue, this is left null until set, so callers must check it before doing
	 * arithmetic with it.
	 */
	private BigDecimal manualRate;
	
	public BalanceSheetGroupsClosingStock() {
		stockValue = BigDecimal.ZERO;
	}

	public int getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	public LocalDate getStockDate() {
		return stockDate;
	}

	public void setStockDate(LocalDate stockDate) {
		this.stockDate = stockDate;
	}

	public BigDecimal getStockValue() {
		return stockValue;
	}

	public void setStockValue(BigDecimal stockValue) {
		this.stockValue = stockValue;
	}

	public int getStockInHandAccountCode() {
		return stockInHandAccountCode;
	}

	public void setStockInHandAccountCode(int stockInHandAccountCode) {
		this.stockInHandAccountCode = stockInHandAccountCode;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public int getBsGroup() {
		return bsGroup;
	}

	public void setBsGroup(int bsGroup) {
		this.bsGroup = bsGroup;
	}

	public BigDecimal getManualRate() {
		return manualRate;
	}

	public void setManualRate(BigDecimal manualRate) {
		this.manualRate = manualRate;
	}
	
	
}
