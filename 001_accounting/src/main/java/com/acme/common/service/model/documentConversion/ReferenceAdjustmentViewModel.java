package com.acme.common.service.model.documentConversion;

import lombok.Getter;
import lombok.Setter;

/**
 * One bill-to-bill adjustment of a converted document, as the converted data holds it.
 */
@Getter
@Setter
public class ReferenceAdjustmentViewModel {

	private int ownCode;
	private int compCode;
	/**
	 * The converted document that this adjustment is exported with.
	 */
	private int documentOwnCode;
	/**
	 * The own code of the accounts entry that made the adjustment.
	 */
	private int accTraOwnCode;
	/**
	 * A double, as the converted data holds amounts.
	 */
	private double amount;
}
