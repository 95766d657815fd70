/*
 * Holds int codes 1 to 4 for GST percentage kinds; the private constructor blocks instantiation.
 */
package com.acme.accounting.core.constant;

public class PercentageType {

	// GST
    public static final int S_GST = 1;
    public static final int C_GST = 2;
    public static final int I_GST = 3;
    public static final int CESS_GST = 4;
	
	private PercentageType() {}
}
