package com.acme.common.service.model.documentConversion;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * A bill-to-bill reference (an open bill of an account) as it is matched in memory when the
 * references of an account are regenerated, and as it is exported to another installation (dates
 * there as day numbers): the account, the side (crDr "D" or "C"), the amount and the balance left,
 * the document and transaction it comes from, and the adjustments made against it.
 */
@Getter
@Setter
public class ReferenceMainViewModel {

	private int ownCode;
	private int compCode;
	private int accountCode;
	private String crDr;
	private double amount;
	private double balanceAmount;
	private int cancelFlag;
	private int documentOwnCode;
	private int lastYearDocumentOwnCode;
	private int accTraOwnCode;
	private long voucherOwnCode;
	private int voucherType;
	private String voucherSeries;
	private int voucherNo;
	private String docNo;
	private String description;
	private LocalDate documentDate;
	private LocalDate dueDate1;
	/** Document date as a day number, for export. */
	private int docDate;
	/** Due date as a day number, for export. */
	private int dueDate;
	/**
	 * Spelt as its accessors are spelt (isAdjsuted, setAdjsuted).
	 */
	private boolean adjsuted;
	/**
	 * Starts as an empty list, so adjustments can be added straight away.
	 */
	private List<Map<String, Object>> adjustmentList = new ArrayList<>();
}
