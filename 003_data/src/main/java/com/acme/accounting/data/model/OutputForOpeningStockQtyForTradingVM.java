package com.acme.accounting.data.model;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Opening stock quantities of one branch and trading group, as returned after a save or a
 * delete. grossWt, netWt and fineWt hold the stored qty2, qty3 and qty4.
 */
@Getter
@Setter
public class OutputForOpeningStockQtyForTradingVM {

	/**
	 * Key of the stored row; only delete fills it.
	 */
	private Integer ownCode;
	/**
	 * Primitive int codes, unlike ownCode, which is an Integer so that a save leaves it null
	 * rather than 0.
	 */
	private int branchCode;
	private String branchName;
	private int tradingGroupCode;
	private String groupName;
	private BigDecimal qty1;
	private BigDecimal grossWt;
	private BigDecimal netWt;
	private BigDecimal fineWt;

}
