/*
 * Byte codes for GST treatment, with zero meaning no tax applies.
 */
package com.acme.accounting.core.constant;

public class GSTType {
	
	public static final byte NO_TAX_APPLY = 0;
	public static final byte S_GST = 1;
	public static final byte I_GST = 2;

}
