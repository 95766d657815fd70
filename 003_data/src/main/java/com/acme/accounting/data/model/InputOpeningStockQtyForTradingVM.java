package com.acme.accounting.data.model;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Input for saving, updating or deleting the opening stock quantities of one branch and trading
 * group. qty2, qty3 and qty4 are the gross, net and fine weights.
 */
@Getter
@Setter
public class InputOpeningStockQtyForTradingVM {

	/**
	 * Key of the stored row; only update reads it, to check it against the stored one.
	 */
	private int ownCode;
	/**
	 * Primitive ints, so an absent branch or group code reads as 0; the names travel alongside for
	 * display.
	 */
	private int branchNo;
	private String branchNm;
	private int bsGrpNo;
	private String bsGrpNm;
	private BigDecimal qty1;
	private BigDecimal qty2;
	private BigDecimal qty3;
	private BigDecimal qty4;

}
