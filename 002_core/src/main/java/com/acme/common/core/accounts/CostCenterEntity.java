package com.acme.common.core.accounts;

import lombok.Getter;
import lombok.Setter;

/**
 * Cost centre share of one accounting entry, as the document modules hand it to the accounting
 * module: the cost centre, its type and the amount booked to it.
 */
@Getter
@Setter
public class CostCenterEntity {

	private int costCentercode;
	private byte costCenterType;
	/**
	 * A double, so shares split from an entry amount may not add back exactly to it.
	 */
	private double amount;
}
