/*
 * Int codes choosing the tax regime: 1 for VAT, 2 for GST.
 */
package com.acme.accounting.core.constant;

public class TaxScope {

	public static final int VAT = 1;
	public static final int GST = 2;
}
